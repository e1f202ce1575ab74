/*
 * Handles a failed app start by first checking Google Play Services availability and then deciding
 * whether to show an error, relaunch or shut down. setupContent runs that check. When Play
 * Services is available, it shows the stored startup error if there is one and otherwise
 * relaunches. A problem the user can resolve opens the library's resolution dialog, whose outcome
 * comes back through onActivityResult. Any other problem is wrapped in an exception and shown
 * through showError, which reports it and offers only a close button that shuts the app down.
 */
package au.com.lanvobex.humm.screens.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import au.com.lanvobex.humm.BaseActivity2;
import com.google.android.gms.common.GoogleApiAvailability;

import com.shophumm.R;

public final class FailureActivity extends BaseActivity2 {
    public FailureActivity() {
        super(R.layout.core_failure_activity);
    }

    @Override
    public boolean shouldCheckSession() {
        // Returning false skips the session check, since this screen can open before the app has
        // started properly.
        return false;
    }

    @Override
    public void setupContent(final Bundle bundle) {
        super.setupContent(bundle);
        final Exception failure = this.getApp().getStartupError();
        final GoogleApiAvailability playServicesHelper = GoogleApiAvailability.getInstance();
        final int available = playServicesHelper.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // 0 is the success code from isGooglePlayServicesAvailable, so any non-zero code is a Play
        // Services problem.
        if (available == 0) {
            if (failure != null) {
                this.showError(failure);
            }
            else {
                this.getApp().relaunch();
            }
        }
        else if (playServicesHelper.isUserResolvableError(available)) {
            // Request code 0 is what the resolution flow reports back with; cancelling the dialog
            // shuts the app down instead.
            playServicesHelper.showErrorDialogFragment(this, available, 0, new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(final DialogInterface dialogInterface) {
                    FailureActivity.this.getApp().shutdown();
                }
            });
        }
        else {
            final String errorString = playServicesHelper.getErrorString(available);
            this.showError(new Exception(errorString));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // RESULT_OK restarts the app. Any other result, for any request code, shuts it
        // down.
        if (resultCode == Activity.RESULT_OK) {
            this.getApp().relaunch();
        }
        else {
            this.getApp().shutdown();
        }
    }

    /**
     * Reports the exception to the crash reporter before showing it. The dialog cannot be
     * dismissed by cancelling, so its close button, which shuts the app down, is the only way out.
     */
    public final void showError(final Exception ex) {
        this.getApp().getCrashReporter().reportException(ex);
        new BaseActivity2.TrackingAlertDialogBuilder(this).setTitle(R.string.label_play_services_error).setMessage(ex.getMessage()).setPositiveButton(R.string.label_close, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                FailureActivity.this.getApp().shutdown();
            }
        }).setCancelable(false).show();
    }
}
