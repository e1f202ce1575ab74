/*
 * A Runnable that fades a LoaderOverlay in or out over the given duration and slides its spinner
 * and label vertically by the scaled distance. The overlay's visibility changes only in the fade's
 * end action, so an overlay that is fading out stays laid out until alpha reaches 0.
 */
package au.com.lanvobex.humm;

import android.view.ViewPropertyAnimator;

import au.com.lanvobex.humm.screens.shared.views.LoaderOverlay;

public final class LoaderAnimator implements Runnable {
   public final LoaderOverlay overlay;
   public final long duration;
   public final boolean visible;
   public final float translationDistance;

   @Override
   public final void run() {
      this.overlay.animate().setDuration(this.duration).alpha(this.visible ? 1.0F : 0.0F).withEndAction(new Runnable() {
         @Override
         public final void run() {
            HummExtensionsKt.setVisibleOrGone(overlay, visible);
         }
      }).start();
      ViewPropertyAnimator spinnerAnimator = this.overlay.spinner.animate();
      // The spinner and label move over half the duration, after a quarter-duration delay, so the
      // slide ends inside the fade; for example, with 400 ms they start at 100 ms and finish at
      // 300 ms.
      spinnerAnimator.setDuration(this.duration / (long)2).setStartDelay(this.duration / (long)4).translationY(HummExtensionsKt.scaleToPixels(this.translationDistance)).start();
      this.overlay.label.animate().setDuration(this.duration / (long)2).setStartDelay(this.duration / (long)4).translationY(HummExtensionsKt.scaleToPixels(this.translationDistance)).start();
   }

   public LoaderAnimator(LoaderOverlay overlay, long duration, boolean visible, float translationDistance) {
      this.overlay = overlay;
      this.duration = duration;
      this.visible = visible;
      this.translationDistance = translationDistance;
   }
}
