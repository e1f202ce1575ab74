package au.com.lanvobex.humm;

public final class CloseSessionAction extends jp2 implements xn2<wl2> {
    public final UploadResultFragment fragment;

    public CloseSessionAction(UploadResultFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Closes the session on the fragment's view model, then returns wl2.a.
     */
    @Override
    public wl2 invoke() {
        fragment.getViewModel().closeSession();
        return wl2.a;
    }
}
