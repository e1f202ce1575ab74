/*
 * Two crop choices: none or full.
 */
package au.com.lanvobex.humm;

public enum CropType {
    CROP_TYPE_NONE,
    CROP_TYPE_FULL;
}
