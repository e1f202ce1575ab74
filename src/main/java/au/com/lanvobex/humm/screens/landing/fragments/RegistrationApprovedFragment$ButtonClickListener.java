/*
 * Click handler shared by both buttons of the registration-approved screen, with the button chosen
 * by action. Both branches cast owner to RegistrationApprovedFragment and reach the
 * activity-scoped entry view model through that fragment's view model, so its onActivityCreated
 * must have attached the entry view model before any click.
 */
package au.com.lanvobex.humm.screens.landing.fragments;

import android.view.View;

import au.com.lanvobex.humm.Analytics;
import au.com.lanvobex.humm.AppViewModelFactory;
import au.com.lanvobex.humm.NavigationEvent;
import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;

// Handles both buttons: 0 skips adding a card, 1 goes to adding a card
public final class RegistrationApprovedFragment$ButtonClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        // A skip is reported to analytics first, then the flow moves to the REGISTER_PIN step,
        // which PinFragment treats as registering.
        if (this.action == 0) {
            FlexiFragmentBase.WithViewModel registrationApprovedFragment = (RegistrationApprovedFragment) this.owner;
            int flag = RegistrationApprovedFragment.DEFAULT_FLAG;
            AppViewModelFactory viewModel = (AppViewModelFactory) registrationApprovedFragment.getViewModel();
            viewModel.getApp().getAnalytics().trackScreenInteraction(Analytics.Screen.SIGN_UP_REGISTRATION_DONE, Analytics.AnalyticsEvent.SIGN_UP_ADD_CARD_SKIP);
            viewModel.getEntryViewModel().goToStep(NavigationEvent.REGISTER_PIN);
        } else if (this.action == 1) {
            FlexiFragmentBase.WithViewModel registrationApprovedFragment2 = (RegistrationApprovedFragment) this.owner;
            int flag = RegistrationApprovedFragment.DEFAULT_FLAG;
            ((AppViewModelFactory) registrationApprovedFragment2.getViewModel()).getEntryViewModel().setStep(NavigationEvent.REGISTER_CARD);
        } else {
            // Any other action code throws a NullPointerException.
            throw null;
        }
    }

    public RegistrationApprovedFragment$ButtonClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
