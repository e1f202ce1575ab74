package com.wellenix.ides;

/**
 * State of one image-quality check; its ordinal is what ImageQualityCheck writes to a Parcel.
 */
public enum ImageQualityCheckState {
    Good,
    Bad
}
