package au.com.lanvobex.humm;

import android.content.DialogInterface;

import au.com.lanvobex.humm.screens.landing.EntryActivity;

/**
 * "Forgot PIN" confirmed: the saved login is dropped, so the entry screens start again at the
 * password, from which a new PIN is set.
 */
public final class ResetPinListener implements DialogInterface.OnClickListener {
    public final BaseActivity2 activity;

    public ResetPinListener(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlexiApp app = (FlexiApp) activity.getApplicationContext();
        app.getSecureStorage().clearCredentials();
        EntryActivity.Companion.start(activity, true);
        activity.finish();
    }
}
