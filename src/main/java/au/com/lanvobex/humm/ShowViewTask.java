/*
 * Runnable that asks the camera popup fragment to reveal the stored view when run.
 */
package au.com.lanvobex.humm;

import android.view.View;

public final class ShowViewTask implements Runnable {

    @Override
    public final void run() {
        this.owner.revealView(this.view);
    }

    public ShowViewTask(CameraPopupFragment cameraPopupFragment, View view) {
        this.owner = cameraPopupFragment;
        this.view = view;
    }

    public final CameraPopupFragment owner;
    public final View view;
}
