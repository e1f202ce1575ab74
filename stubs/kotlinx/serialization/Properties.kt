// Stand-in for kotlinx.serialization.Properties, the flat key/value format of the 0.x runtime,
// which no served jar has (0.20.0 ships only a deprecated Mapper placeholder). Holds just what
// the app calls: Properties.Default.DEFAULT and store, which turns an object into a map from each
// property's name (nested ones joined with dots) to its value.
@file:OptIn(InternalSerializationApi::class)

package kotlinx.serialization

import kotlinx.serialization.internal.NamedValueEncoder
import kotlinx.serialization.modules.EmptyModule
import kotlinx.serialization.modules.SerialModule

open class Properties(context: SerialModule = EmptyModule) : AbstractSerialFormat(context) {

    private inner class OutMapper : NamedValueEncoder() {
        override val context: SerialModule = this@Properties.context

        val map: MutableMap<String, Any> = mutableMapOf()

        override fun encodeTaggedValue(tag: String, value: Any) {
            map[tag] = value
        }

        override fun encodeTaggedNull(tag: String) {
            throw SerializationException("null is not supported")
        }
    }

    fun <T> store(serializer: SerializationStrategy<T>, obj: T): Map<String, Any> {
        val mapper = OutMapper()
        mapper.encode(serializer, obj)
        return mapper.map
    }

    companion object Default {
        val DEFAULT = Properties()
    }
}
