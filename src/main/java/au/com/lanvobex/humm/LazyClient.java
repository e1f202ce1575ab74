/*
 * Zero-argument Kotlin function that builds a new CameraClient from the stored app context and the
 * camera held by settings.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class LazyClient extends Lambda implements Function0 {
  public LazyClient(CameraController2 settings, Context appContext) {
    super(0);
    this.settings = settings;
    this.appContext = appContext;
  }
  
  public final CameraController2 settings;
  public final Context appContext;
  
  @Override
  public Object invoke() {
    // settings.camera is read at invoke time, so it picks up whatever camera the controller holds
    // then.
    return new CameraClient(appContext, settings.camera);
  }
}
