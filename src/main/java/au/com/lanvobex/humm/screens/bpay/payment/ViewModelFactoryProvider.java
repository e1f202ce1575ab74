package au.com.lanvobex.humm.screens.bpay.payment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.LambdaBase;
import au.com.lanvobex.humm.ip2;
import au.com.lanvobex.humm.xn2;

/**
 * Supplies the host activity's default factory, paired with the activity store. Called while the
 * fragment is detached, requireActivity throws IllegalStateException.
 */
public final class ViewModelFactoryProvider extends LambdaBase implements xn2<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public ViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        ip2.b(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}
