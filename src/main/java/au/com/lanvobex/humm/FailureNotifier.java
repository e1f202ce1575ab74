package au.com.lanvobex.humm;

public final class FailureNotifier implements Runnable {
    public final ha1 owner;
    public final s91 result;

    public FailureNotifier(ha1 owner, s91 result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // The listener is read and called under the owner's lock, so it cannot be swapped
        // mid-call. A null listener drops the failure.
        synchronized (this.owner.b) {
            o91 listener = this.owner.c;
            if (listener != null) {
                listener.onFailure(this.result.i());
            }
        }
    }
}
