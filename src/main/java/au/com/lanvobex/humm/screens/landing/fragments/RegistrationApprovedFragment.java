/*
 * Shows the screen that announces an approved registration and wires up its two buttons.
 * onActivityCreated stores the activity-scoped EntryViewModel in this fragment's view model, and
 * the click handlers later use it to change the entry step. onViewCreated gives each button a
 * RegistrationApprovedFragment$ButtonClickListener, with code 0 for the later button and 1 for
 * adding a card. Views are cached by id, and the cache is emptied when the view is destroyed.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.shophumm.R;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.AppViewModelFactory;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;

import java.util.HashMap;

public final class RegistrationApprovedFragment extends FlexiFragmentBase.WithViewModel<
        AppViewModelFactory> {

    public static final int DEFAULT_FLAG = 0;
    public HashMap viewCache;

    @Override
    public String getScreenName() {
        return Analytics.Screen.SIGN_UP_REGISTRATION_DONE.getValue();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseMedicareViewModel q = getViewModel();
        // Activity scope makes this the same EntryViewModel that PinFragment uses, so a step set
        // here is the one it reads.
        ViewModel viewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProvider(requir…tryViewModel::class.java)");
        q.entryViewModel = (EntryViewModel) viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null view is rejected by throwing.
        if (view != null) {
            super.onViewCreated(view, bundle);
            ((AppCompatButton) getCachedView(R.id.registrationApprovedLaterButton)).setOnClickListener((android.view.View.OnClickListener) new RegistrationApprovedFragment$ButtonClickListener(0, this));
            ((AppCompatButton) getCachedView(R.id.registrationApprovedAddCardButton)).setOnClickListener((android.view.View.OnClickListener) new RegistrationApprovedFragment$ButtonClickListener(1, this));
            return;
        }
        Intrinsics.throwParameterIsNullException("view");
        throw null;
    }

    @Override
    public void cleanup() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null when there is no view; otherwise returns the cached view, or looks it up and
     * caches it.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanup();
    }

    public RegistrationApprovedFragment() {
        // Binds the approved layout and passes AppViewModelFactory as the view model class.
        super(R.layout.landing_approved_fragment, AppViewModelFactory.class);
    }
}
