package au.com.lanvobex.humm.screens.home.giftcards;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import au.com.lanvobex.humm.Function0;
import au.com.lanvobex.humm.LambdaBase;

/**
 * Supplies the host activity's ViewModelStore, so the view model lives as long as the activity;
 * requireActivity throws if detached.
 */
public final class ActivityViewModelStoreProvider extends LambdaBase implements Function0<ViewModelStore> {
    public final Fragment fragment;
    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);

        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        ViewModelStore viewModelStore = activity.getViewModelStore();
        return viewModelStore;
    }
}
