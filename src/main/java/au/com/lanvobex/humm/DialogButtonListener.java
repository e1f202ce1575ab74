package au.com.lanvobex.humm;

import android.app.Dialog;
import android.view.View;

import com.wellenix.mjcs.customerJourney.CustomerJourneyActivity;

/**
 * A button of the customer journey's retry prompt: 0 cancel (the journey ends with the failed
 * call's error), 1 retry (the failed upload is sent again). Either closes the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int which;
    public final CustomerJourneyActivity activity;

    public DialogButtonListener(int which, CustomerJourneyActivity activity) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (which == 0) {
            activity.mJourney.onRetry();
        } else {
            activity.mJourney.onResume();
        }
    }
}
