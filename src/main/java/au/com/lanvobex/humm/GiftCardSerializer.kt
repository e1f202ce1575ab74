/*
 * Reads and writes a GiftCard as a structure of eight elements. Each element's position in the
 * descriptor is the index it is read and written under. deserialize takes elements in whatever
 * order the decoder reports them and builds the GiftCard only after the structure is closed.
 * serialize writes every element in index order. The indices 0 to 7 in the descriptor, in read and
 * in serialize must stay matched.
 */
package au.com.lanvobex.humm

import kotlinx.serialization.CompositeDecoder
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.StructureKind
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Hand-written serializer of GiftCard (kotlinx-serialization 0.20.0 has no working compiler
 * plugin here, so the @Serializable class gets none generated); GiftCard.serializer() hands it
 * out. expired and gifted are required, the other elements fall back to GiftCard's defaults.
 */
object GiftCardSerializer : KSerializer<GiftCard> {
    override val descriptor: SerialDescriptor =
        SerialDescriptor("au.com.lanvobex.humm.services.models.GiftCard", StructureKind.CLASS) {
            element("amount", Double.serializer().descriptor, isOptional = true)
            element("expired", Boolean.serializer().descriptor)
            element("gifted", Boolean.serializer().descriptor)
            element("imageUrl", String.serializer().descriptor, isOptional = true)
            element("name", String.serializer().descriptor, isOptional = true)
            element("orderId", String.serializer().descriptor, isOptional = true)
            element("status", Int.serializer().descriptor, isOptional = true)
            // The nullable serializer lets a null value decode to null instead of failing.
            element("voucherPrintableUrl", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): GiftCard {
        val input = decoder.beginStructure(descriptor)
        var amount = 0.0
        // expired and gifted start as null so that an absent element can be told apart from false;
        // the other elements keep their starting values when absent.
        var expired: Boolean? = null
        var gifted: Boolean? = null
        var imageUrl = ""
        var name = ""
        var orderId = ""
        var status = 0
        var voucherPrintableUrl: String? = null
        // Maps one element index to its decode call; any other index reads nothing.
        fun read(index: Int) {
            when (index) {
                0 -> amount = input.decodeDoubleElement(descriptor, 0)
                1 -> expired = input.decodeBooleanElement(descriptor, 1)
                2 -> gifted = input.decodeBooleanElement(descriptor, 2)
                3 -> imageUrl = input.decodeStringElement(descriptor, 3)
                4 -> name = input.decodeStringElement(descriptor, 4)
                5 -> orderId = input.decodeStringElement(descriptor, 5)
                6 -> status = input.decodeIntElement(descriptor, 6)
                7 -> voucherPrintableUrl = input.decodeNullableSerializableElement(descriptor, 7, String.serializer().nullable)
            }
        }
        // Asks for indices until READ_DONE; for example, input holding gifted and then expired
        // yields 2, then 1, then READ_DONE.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.READ_DONE -> break@loop
                // READ_ALL means every element comes in order, so indices 0 to 7 are read without
                // asking again.
                CompositeDecoder.READ_ALL -> {
                    (0 until 8).forEach { read(it) }
                    break@loop
                }
                else -> read(index)
            }
        }
        input.endStructure(descriptor)
        // A still-null expired or gifted means the input lacked it; for example, input holding
        // only gifted throws MissingFieldException for expired.
        return GiftCard(
            amount,
            expired ?: throw MissingFieldException("expired"),
            gifted ?: throw MissingFieldException("gifted"),
            imageUrl, name, orderId, status, voucherPrintableUrl
        )
    }

    /**
     * Writes all eight elements, optional ones included, so the output always carries every field;
     * a null voucherPrintableUrl is written as null.
     */
    override fun serialize(encoder: Encoder, obj: GiftCard) {
        val output = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, obj.amount)
        output.encodeBooleanElement(descriptor, 1, obj.expired)
        output.encodeBooleanElement(descriptor, 2, obj.gifted)
        output.encodeStringElement(descriptor, 3, obj.imageUrl)
        output.encodeStringElement(descriptor, 4, obj.name)
        output.encodeStringElement(descriptor, 5, obj.orderId)
        output.encodeIntElement(descriptor, 6, obj.status)
        output.encodeNullableSerializableElement(descriptor, 7, String.serializer().nullable, obj.voucherPrintableUrl)
        output.endStructure(descriptor)
    }
}
