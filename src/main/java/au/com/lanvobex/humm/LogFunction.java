package au.com.lanvobex.humm;

import android.util.Log;

public final class LogFunction extends jp2 implements io2<CapabilityResult, wl2> {
   public static final LogFunction LOGGER_INSTANCE = new LogFunction();

   @Override
   public Object invoke(Object value) {
      CapabilityResult it = (CapabilityResult) value;
      Log.i(CameraFragmentImpl.TAG2, String.valueOf(it));
      return wl2.a;
   }

   public LogFunction() {
      super(1);
   }
}
