/*
 * Keeps the application-wide Context derived from the given Context, and throws a
 * NullPointerException at construction when no application context is returned.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import java.util.Objects;

public final class AppContextHolder {
   public final Context appContext;

   public AppContextHolder(Context context) {
      Context applicationContext = context.getApplicationContext();
      Objects.requireNonNull(applicationContext, "null reference");
      this.appContext = applicationContext;
   }
}
