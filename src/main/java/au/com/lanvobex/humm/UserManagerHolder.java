package au.com.lanvobex.humm;

import android.os.UserManager;

/**
 * UserManagerHolder keeps the reference to
 * android.os.UserManager of the smart device
 * running the app.
 */
@SuppressWarnings("WeakerAccess")
public class UserManagerHolder {

  public static volatile UserManager userManager = null;

  /**
   * True only below API 24 (Nougat). Computed once when the class loads.
   */
  public static volatile boolean isPreNougat =
      !(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N);
}
