/*
 * Reads and writes PaymentResponse as a structure of sixteen string elements, whose indices follow
 * the names list. Element 3 (x_amount) goes through the AmountSerializer instance; every other
 * element is a plain string. Decoding fills an index-keyed array, requires every slot to be set,
 * and then calls the constructor in the same positional order. Encoding lists the properties in
 * that order and writes each one. The names list, AMOUNT, the constructor arguments and the
 * property list in serialize must stay aligned, or values land in the wrong fields.
 */
package au.com.lanvobex.humm.services.models

import au.com.lanvobex.humm.AmountSerializer
import kotlinx.serialization.CompositeDecoder
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.StructureKind
import kotlinx.serialization.builtins.serializer

/**
 * Hand-written serializer of PaymentResponse (kotlinx-serialization 0.20.0 has no working compiler
 * plugin here, so the @Serializable class gets none generated); PaymentResponse.serializer() hands
 * it out. Every element is required; x_amount goes through AmountSerializer.
 */
object PaymentResponseSerializer : KSerializer<PaymentResponse> {
    /**
     * A name's position here is its element index in the descriptor, in values and in v.
     */
    private val names = listOf(
        "x_currency", "x_bpay_code", "x_bpay_crn", "x_amount", "x_reference",
        "x_customer_billing_country", "x_shop_name", "x_invoice", "x_test", "x_description",
        "x_customer_email", "x_url_callback", "x_url_cancel", "x_url_complete", "x_jwt", "x_signature"
    )
    /**
     * Counting from 0: x_currency, x_bpay_code, x_bpay_crn, then x_amount at 3.
     */
    private const val AMOUNT = 3

    /**
     * The cast is unchecked, so it only holds if AmountSerializer reads and writes String values.
     * Its result is stored in a String slot.
     */
    @Suppress("UNCHECKED_CAST")
    private val amount = AmountSerializer.INSTANCE as KSerializer<String>

    /**
     * Element i is built with the name names[i]. Only the amount element uses the amount
     * serializer's descriptor.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor("au.com.lanvobex.humm.services.models.PaymentResponse", StructureKind.CLASS) {
            names.forEachIndexed { index, name ->
                element(name, if (index == AMOUNT) amount.descriptor else String.serializer().descriptor)
            }
        }

    override fun deserialize(decoder: Decoder): PaymentResponse {
        val input = decoder.beginStructure(descriptor)
        // There is one slot per element, and each stays null until read. An element that appears
        // twice keeps its later value.
        val values = arrayOfNulls<String>(names.size)
        fun read(index: Int) {
            values[index] = if (index == AMOUNT) {
                input.decodeSerializableElement(descriptor, index, amount)
            } else {
                input.decodeStringElement(descriptor, index)
            }
        }
        // decodeElementIndex yields either the next element's index or READ_DONE at the end. It
        // yields READ_ALL when the format reads every element in order without indices, and then
        // each index is read once.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.READ_DONE -> break@loop
                CompositeDecoder.READ_ALL -> {
                    names.indices.forEach { read(it) }
                    break@loop
                }
                else -> read(index)
            }
        }
        input.endStructure(descriptor)
        // Any slot still null, such as one for input lacking x_jwt, throws MissingFieldException
        // with that name. No field has a default.
        val v = names.indices.map { values[it] ?: throw MissingFieldException(names[it]) }
        // The arguments are positional: v[0] is x_currency and v[15] is x_signature, as in names.
        return PaymentResponse(
            v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7],
            v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15]
        )
    }

    override fun serialize(encoder: Encoder, obj: PaymentResponse) {
        val output = encoder.beginStructure(descriptor)
        val v = with(obj) {
            listOf(
                x_currency, x_bpay_code, x_bpay_crn, x_amount, x_reference,
                x_customer_billing_country, x_shop_name, x_invoice, x_test, x_description,
                x_customer_email, x_url_callback, x_url_cancel, x_url_complete, x_jwt, x_signature
            )
        }
        // Every element is written, including empty strings; none is skipped.
        v.forEachIndexed { index, value ->
            if (index == AMOUNT) {
                output.encodeSerializableElement(descriptor, index, amount, value)
            } else {
                output.encodeStringElement(descriptor, index, value)
            }
        }
        output.endStructure(descriptor)
    }
}
