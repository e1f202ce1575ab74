/*
 * Serializable holder of an allowed flag and a message, which default to false and empty.
 */
package au.com.lanvobex.humm

import kotlinx.serialization.Serializable

@Serializable
data class CanBuyGiftCard(
    val Allowed: Boolean = false,
    val Message: String = ""
)
