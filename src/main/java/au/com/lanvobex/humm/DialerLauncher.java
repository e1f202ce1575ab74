/*
 * Opens the phone dialer with a number reduced to digits and plus signs. dial builds a tel: URI
 * intent and hands it to startIfExported, which either starts the matching activity or runs a
 * fallback that shows an error toast.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import java.util.Arrays;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialerLauncher {
  public static final DialerLauncher instance = new DialerLauncher();

  public final void dial(Context context, String phone) {
    if (phone == null) {
      Intrinsics.throwParameterIsNullException("phone");
      throw null;
    }
    Object[] args = new Object[1];
    // Keep only digits and '+' signs.
    Pattern pattern = Pattern.compile("[^\\d+]");
    Intrinsics.checkExpressionValueIsNotNull(pattern, "Pattern.compile(pattern)");
    // Example: "(02) 1234-5678" becomes "0212345678", giving the URI "tel:0212345678".
    String digits = pattern.matcher(phone).replaceAll("");
    Intrinsics.checkExpressionValueIsNotNull(digits, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
    args[0] = digits;
    String uriString = String.format("tel:%s", Arrays.copyOf(args, 1));
    Intrinsics.checkExpressionValueIsNotNull(uriString, "java.lang.String.format(format, *args)");
    Uri uri = Uri.parse(uriString);
    // FLAG_ACTIVITY_NEW_TASK lets the dialer start from a context that is not an Activity.
    Intent intent = new Intent("android.intent.action.DIAL", uri).addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK);
    Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(Intent.ACTION_DIA\u2026t.FLAG_ACTIVITY_NEW_TASK)");
    startIfExported(context, intent, new NoDialerFallback(context));
  }

  public final void startIfExported(Context context, Intent intent, Function0<Unit> fallback) {
    // The activity is resolved using the intent's own flags. A null result means nothing can
    // handle the intent.
    ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(context.getPackageManager(), intent.getFlags());
    // An activity that resolves but is not exported is treated the same as no match, so the
    // fallback runs and startActivity is never called.
    boolean exported = resolveActivityInfo != null && resolveActivityInfo.exported;
    if (exported) {
      context.startActivity(intent);
    } else {
      fallback.invoke();
    }
  }
}
