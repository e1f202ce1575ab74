/*
 * Returns, on each invoke, the ViewModelStore of the fragment's host activity, so any ViewModel
 * obtained through it lives as long as that activity and is shared with other fragments using the
 * same store.
 */
package au.com.lanvobex.humm.screens.home.giftcards;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda implements Function0 {
    public final Fragment fragment;
    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);

        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getViewModelStore();
    }
}
