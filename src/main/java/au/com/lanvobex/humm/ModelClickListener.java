/*
 * Dialog button handler that clears the error in the fragment's view model; the pressed button and
 * its index are not checked.
 */
package au.com.lanvobex.humm;

import android.content.DialogInterface;

import au.com.lanvobex.humm.screens.core.FlexiFragmentBase;

public final class ModelClickListener implements DialogInterface.OnClickListener {

    public final FlexiFragmentBase.WithViewModel model;

    public ModelClickListener(FlexiFragmentBase.WithViewModel model, AlertData errorState) {
        this.model = model;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        model.getViewModel().clearError();
    }
}
