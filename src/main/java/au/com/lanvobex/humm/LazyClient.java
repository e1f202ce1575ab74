package au.com.lanvobex.humm;

import android.content.Context;

public final class LazyClient extends LambdaBase
    implements NoArgFunction<CameraClient> {
  public LazyClient(CameraController2 settings, Context appContext) {
    super(0);
    this.settings = settings;
    this.appContext = appContext;
  }
  
  public final CameraController2 settings;
  public final Context appContext;
  
  @Override
  public Object invoke() {
    return new CameraClient(appContext, settings.config);
  }
}
