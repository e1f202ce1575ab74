/*
 * Adapts a CountDownLatch to camera autofocus callbacks. Each onAutoFocus call counts the latch
 * down once, whether focusing succeeded or failed.
 */
package au.com.lanvobex.humm;

import android.hardware.Camera;

import java.util.concurrent.CountDownLatch;

public final class AutoFocusLatch implements Camera.AutoFocusCallback {
  public AutoFocusLatch(CountDownLatch counter) {
    this.focusLatch = counter;
  }
  
  public final CountDownLatch focusLatch;
  
  @Override
  public final void onAutoFocus(boolean success, Camera camera) {
    // The success flag is ignored, so a thread waiting on the latch resumes on failure too.
    focusLatch.countDown();
  }
}
