/*
 * A serializable gift card record whose companion returns GiftCardSerializer. expired and gifted
 * have no defaults, so both must be given, while every other field falls back to zero, empty or
 * null.
 */
package au.com.lanvobex.humm

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.lanvobex.humm.services.models.GiftCard")
data class GiftCard(
    val amount: Double = 0.0,
    val expired: Boolean,
    val gifted: Boolean,
    val imageUrl:String = "",
    val name:String = "",
    val orderId:String = "",
    val status:Int = 0,
    val voucherPrintableUrl:String? = null
) {
    companion object {
        /** Found by kotlinx-serialization 0.20.0 through the companion (no generated serializer). */
        fun serializer(): KSerializer<GiftCard> = GiftCardSerializer
    }
}
