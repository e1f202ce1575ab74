/*
 * Immutable string key and value, passed in arrays to native calls.
 */
package com.wellenix.ides.data

internal data class StringPair(val key: String, val value: String)
