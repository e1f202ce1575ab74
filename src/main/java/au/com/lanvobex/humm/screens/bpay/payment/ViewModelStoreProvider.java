package au.com.lanvobex.humm.screens.bpay.payment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import au.com.lanvobex.humm.LambdaBase;
import au.com.lanvobex.humm.ip2;
import au.com.lanvobex.humm.xn2;

/**
 * Supplies the host activity's ViewModelStore, so view models are scoped to the activity.
 * requireActivity throws if the fragment is detached.
 */
public final class ViewModelStoreProvider extends LambdaBase implements xn2<ViewModelStore> {
    public final Fragment fragment;

    public ViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = fragment.requireActivity().getViewModelStore();
        ip2.b(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
