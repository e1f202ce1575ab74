package au.com.lanvobex.humm;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public final class PerfLogcatCheck {

  /**
   * Null until a read succeeds, then reused for every later call.
   */
  public static Boolean logcatEnabled;

  /**
   * Checks whether the logcat should be enabled for perf monitoring in the app.
   *
   * @return the cached value of the firebase_performance_logcat_enabled meta data, false if it
   *     cannot be read
   */
  public static boolean isLogcatEnabled(@NonNull Context context) {
    if (logcatEnabled != null) {
      return logcatEnabled;
    }
    // A failed read is not cached, so the lookup runs again on the next call.
    try {
      logcatEnabled =
          context
              .getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
              .metaData
              .getBoolean("firebase_performance_logcat_enabled", false);
      return logcatEnabled;
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      FirebasePerformanceLogger logger = FirebasePerformanceLogger.getInstance();
      String message = String.valueOf(e.getMessage());
      logger.debug(
          message.length() != 0 ? "No perf logcat meta data found ".concat(message) : new String("No perf logcat meta data found "));
      return false;
    }
  }
}
