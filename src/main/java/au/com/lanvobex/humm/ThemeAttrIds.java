/*
 * One static array of nine int values, shared by and writable from any caller.
 */
package au.com.lanvobex.humm;

public final class ThemeAttrIds {
  public static final int[] themeAttrs = {16842948, 16842964, 2130968713, 2130969027, 2130969293, 2130969330, 2130969453, 2130969498, 2130969499};
}
