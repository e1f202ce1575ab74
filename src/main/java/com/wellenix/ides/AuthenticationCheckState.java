package com.wellenix.ides;

/**
 * State of one authentication check; its ordinal is what AuthenticationCheck writes to a Parcel.
 */
public enum AuthenticationCheckState {
}
