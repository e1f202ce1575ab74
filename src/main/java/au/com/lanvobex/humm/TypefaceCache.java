/*
 * Process-wide static map from string keys to Typeface; HashMap is not synchronized, so callers on
 * several threads need their own locking.
 */
package au.com.lanvobex.humm;

import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {

    public static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

}
