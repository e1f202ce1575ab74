/*
 * Before the activity receives its base context, reads a language code from private preferences,
 * defaulting to "en". Only when the "language_enable_selection" flag is true does it build a
 * context whose configuration uses that locale. In both cases the resulting context is wrapped in
 * a ContextWrapper and passed to super. A null context is passed through unchanged.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public class LocaleAwareActivity extends FragmentActivity {
    @Override
    public void attachBaseContext(Context context) {
        if ((context != null)) {
            SharedPreferences prefs = context.getSharedPreferences("mjcs_preferences", Context.MODE_PRIVATE);
            Intrinsics.checkExpressionValueIsNotNull(prefs, "context.getSharedPrefere…CE, Context.MODE_PRIVATE)");
            // "en" is used when the key is missing; the next line also maps a stored null to "en".
            String prefLang = prefs.getString("language_selection", "en");

            String language = prefLang != null ? prefLang : "en";
            Intrinsics.checkExpressionValueIsNotNull(language, "PreferenceHelper\n       …UAGE) ?: DEFAULT_LANGUAGE");
            if (language == null) Intrinsics.throwParameterIsNullException("language");
            Resources res = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(res, "resources");
            // This Configuration object is changed in place by setLocale in both branches below.
            Configuration os_config = res.getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(os_config, "resources.configuration");

            // Built from the bare code, so "en" gives a locale with a language and no country.
            Locale mNewLocale = new Locale(language);

            SharedPreferences preferences = context.getSharedPreferences("mjcs_preferences", Context.MODE_PRIVATE);
            Intrinsics.checkExpressionValueIsNotNull(preferences, "context.getSharedPrefere…CE, Context.MODE_PRIVATE)");
            // The flag defaults to false, so the locale is only applied when the flag has been
            // stored as true.
            boolean enable_language_selection = preferences.getBoolean("language_enable_selection", false);

            if(!enable_language_selection) {
                context = new ContextWrapper(context);
            } else {
                Context newContext;
                int newApiVersion = Build.VERSION.SDK_INT;
                // From N_MR1 up, only a new configuration context is made. Below that,
                // updateConfiguration also pushes the locale into the original context's Resources
                // before the new context is created.
                if (newApiVersion >= Build.VERSION_CODES.N_MR1) {
                    os_config.setLocale(mNewLocale);
                    newContext = context.createConfigurationContext(os_config);
                    Intrinsics.checkExpressionValueIsNotNull(newContext, "originalContext.createCo…ionContext(configuration)");
                } else {
                    os_config.setLocale(mNewLocale);
                    res.updateConfiguration(os_config, res.getDisplayMetrics());
                    newContext = context.createConfigurationContext(os_config);
                    Intrinsics.checkExpressionValueIsNotNull(newContext, "originalContext.createCo…ionContext(configuration)");
                }
                context = new ContextWrapper(newContext);
            }
        }
        // Reached with the wrapped context, or with null if null was passed in.
        super.attachBaseContext(context);
    }
}
