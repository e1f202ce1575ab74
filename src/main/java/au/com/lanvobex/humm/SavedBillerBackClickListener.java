/*
 * Back-button handler for the saved-biller payment screen. It resets the fragment's view model
 * first and then pops the navigation back stack, so the state is cleared before the screen leaves.
 */
package au.com.lanvobex.humm;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import au.com.lanvobex.humm.screens.bpay.PaySavedBillerFragment;

public final class SavedBillerBackClickListener implements View.OnClickListener {

    public final PaySavedBillerFragment fragment;

    public SavedBillerBackClickListener(PaySavedBillerFragment paySavedBillerFragment) {
        this.fragment = paySavedBillerFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getViewModel().reset();
        FragmentKt.findNavController(this.fragment).popBackStack();
    }
}
