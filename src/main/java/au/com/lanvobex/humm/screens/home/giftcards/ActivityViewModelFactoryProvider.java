/*
 * Returns, on each invoke, the default ViewModel factory of the activity that hosts the given
 * fragment, so a ViewModel built through it is created the way that activity creates its own.
 */
package au.com.lanvobex.humm.screens.home.giftcards;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;
    public ActivityViewModelFactoryProvider(Fragment fragment) {
        super(0);

        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    }
}
