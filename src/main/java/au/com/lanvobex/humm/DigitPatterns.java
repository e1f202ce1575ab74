/*
 * Compiles a one-or-more-digits regex when the class loads and keeps no reference to it.
 */
package au.com.lanvobex.humm;

import java.util.regex.Pattern;

public abstract class DigitPatterns {
    static {
        Pattern.compile("[0-9]+");
    }
}
