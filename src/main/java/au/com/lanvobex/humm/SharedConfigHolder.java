/*
 * Process-wide SharedConfig held in a volatile static, so threads see replacements.
 */
package au.com.lanvobex.humm;

public final class SharedConfigHolder {
    public static volatile SharedConfig config = new SharedConfig(null);
}
