/*
 * A one-argument Kotlin function that logs its Capabilities argument at info level under
 * CameraFragmentImpl.TAG2 and returns Unit. LOGGER_INSTANCE lets callers share a single instance.
 */
package au.com.lanvobex.humm;

import android.util.Log;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LogFunction extends Lambda implements Function1 {
   public static final LogFunction LOGGER_INSTANCE = new LogFunction();

   @Override
   public Object invoke(Object value) {
      // Any argument that is not a Capabilities (null excepted) throws ClassCastException here.
      Capabilities it = (Capabilities) value;
      Log.i(CameraFragmentImpl.TAG2, String.valueOf(it));
      return Unit.INSTANCE;
   }

   public LogFunction() {
      super(1);
   }
}
