/*
 * Shows the login consent screen: two checkboxes whose labels carry agreement links, and a next
 * button that accepts the terms. The checkbox listeners write two flags into the fragment's view
 * model and call notifyChanged. The observer on that model's messageData reads the flags back and
 * enables the next button only when both are set, and it locks the checkboxes and shows button
 * progress while loading. The next button starts LoginAcceptTermsCoroutine on the IO dispatcher.
 * onActivityCreated attaches the activity-scoped EntryViewModel to this fragment's model.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import au.com.lanvobex.humm.AgreementViewModel;
import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.BaseMedicareViewModel;
import kotlinx.coroutines.GlobalScope;
import au.com.lanvobex.humm.EntryViewModel;
import au.com.lanvobex.humm.HummExtensionsKt;
import au.com.lanvobex.humm.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import au.com.lanvobex.humm.LoadingState;
import au.com.lanvobex.humm.LoginAcceptTermsCoroutine;
import au.com.lanvobex.humm.ViewExtensionsKt;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;
import au.com.lanvobex.humm.screens.shared.views.ProgressButton;

import com.shophumm.R;

import java.util.HashMap;

public final class LoginConsentFragment extends FlexiFragmentBase.WithViewModel<LoginConsentFragment.ViewModel> {

    public static final int BASE_INDEX = 0;
    /**
     * Map from view id to found view. It is created on first lookup by _$_findCachedViewById and
     * emptied by cleanup when the view is destroyed.
     */
    public HashMap viewCache;

    public static final class ViewModel extends BaseMedicareViewModel {

        /**
         * Set by the access-seeker checkbox listener; the next button is enabled only while this
         * and termsAccepted are both true.
         */
        public boolean accessSeekerChecked;
        public boolean termsAccepted;

        public ViewModel(Application application) {
            super(application);
        }
    }

    public LoginConsentFragment() {
        super(R.layout.landing_login_consent_fragment, ViewModel.class);
    }

    /**
     * Returns the view for id i, looking it up under getView() once and reusing it afterwards. It
     * returns null when the fragment has no view. A null lookup result is stored but reads back as
     * a miss, so the next call searches again.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void cleanup() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        LoginConsentFragment.ViewModel fragmentModel = getViewModel();
        // Scoped to the activity, so this is the same EntryViewModel instance that
        // PasswordFragment gets from its own provider call on that activity.
        androidx.lifecycle.ViewModel viewModel = new ViewModelProvider(requireActivity()).get(EntryViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(requir…tryViewModel::class.java)");
        fragmentModel.entryViewModel = (EntryViewModel) viewModel;
        getViewModel().messageData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                LoadingState loadingState = (LoadingState) obj;
                Intrinsics.checkNotNullExpressionValue(loadingState, "it");
                CheckBox checkBox = (CheckBox) LoginConsentFragment.this._$_findCachedViewById(R.id.accessSeekerCheck);
                Intrinsics.checkNotNullExpressionValue(checkBox, "accessSeekerCheck");
                // While loading, both checkboxes are disabled, so the accepted flags cannot change
                // while the request runs.
                checkBox.setEnabled(!loadingState.isLoading);
                CheckBox checkBox2 = (CheckBox) LoginConsentFragment.this._$_findCachedViewById(R.id.termsAndPolicyCheck);
                Intrinsics.checkNotNullExpressionValue(checkBox2, "termsAndPolicyCheck");
                checkBox2.setEnabled(!loadingState.isLoading);
                ProgressButton progressButton = (ProgressButton) LoginConsentFragment.this._$_findCachedViewById(R.id.nextButton);
                Intrinsics.checkNotNullExpressionValue(progressButton, "nextButton");
                LoginConsentFragment.ViewModel fragmentModel = LoginConsentFragment.this.getViewModel();
                // Enablement depends only on the two flags, not on loading. For example, both
                // boxes checked with isLoading true gives an enabled button that also shows
                // progress.
                progressButton.setEnabled(fragmentModel.accessSeekerChecked && fragmentModel.termsAccepted);
                ((ProgressButton) LoginConsentFragment.this._$_findCachedViewById(R.id.nextButton)).setInProgress(loadingState.isLoading);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is torn down keeps later lookups from returning views
        // of the destroyed hierarchy once a new view is created.
        cleanup();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            ((CheckBox) _$_findCachedViewById(R.id.accessSeekerCheck)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ViewModel fragmentModel = LoginConsentFragment.this.getViewModel();
                    fragmentModel.accessSeekerChecked = isChecked;
                    fragmentModel.notifyChanged();
                }
            });
            CheckBox checkBox = (CheckBox) _$_findCachedViewById(R.id.accessSeekerCheck);
            Intrinsics.checkNotNullExpressionValue(checkBox, "accessSeekerCheck");
            String string = getString(R.string.label_you_authorise_decision_intellect);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label…orise_decision_intellect)");
            // Links in this label are routed through AgreementLinkHandler with id 0, which opens
            // the agreement for the login screen.
            ViewExtensionsKt.setTextWithLinks(checkBox, string, true, new AgreementLinkHandler(0, this));
            ((CheckBox) _$_findCachedViewById(R.id.termsAndPolicyCheck)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ViewModel fragmentModel = LoginConsentFragment.this.getViewModel();
                    fragmentModel.termsAccepted = isChecked;
                    fragmentModel.notifyChanged();
                }
            });
            CheckBox checkBox2 = (CheckBox) _$_findCachedViewById(R.id.termsAndPolicyCheck);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "termsAndPolicyCheck");
            String string2 = getString(R.string.label_you_confirm_read_terms_policy_and_use);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.label…ead_terms_policy_and_use)");
            ViewExtensionsKt.setTextWithLinks(checkBox2, string2, true, new AgreementLinkHandler(1, this));
            ((ProgressButton) _$_findCachedViewById(R.id.nextButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewModel fragmentModel = LoginConsentFragment.this.getViewModel();
                    // showMessage runs on the UI thread before the task is launched, so its state
                    // is in place before the coroutine starts.
                    fragmentModel.showMessage(true, false, "");
                    // The task is launched in GlobalScope, which is bound to no lifecycle. It is
                    // handed the fragment's model rather than the fragment.
                    HummExtensionsKt.launchTask(GlobalScope.INSTANCE, Dispatchers.getIO(), new LoginAcceptTermsCoroutine(fragmentModel, null));
                }
            });
            return;
        }
        Intrinsics.throwParameterIsNullException("view");
        throw null;
    }

    @Override
    public String getScreenName() {
        return Analytics.Screen.LOGIN_LEGAL.getValue();
    }
}
