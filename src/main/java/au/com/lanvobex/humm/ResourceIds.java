/*
 * Holds one shared array of two integer constants, whose elements can be changed.
 */
package au.com.lanvobex.humm;

public final class ResourceIds {

    public static final int[] IDS = new int[]{
            2130969048,
            2130969229
    };

}
