package com.wellenix.ides;

/**
 * Overall authentication state of a Document; its ordinal is what Document writes to a Parcel.
 */
public enum DocumentAuthenticationState {
}
