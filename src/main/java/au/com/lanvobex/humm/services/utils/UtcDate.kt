/*
 * Wraps a Date that Gson, through the JsonAdapter annotation, writes and reads as a UTC timestamp
 * string. A trailing "Z" is accepted on input but never written on output. A non-string JSON value
 * or unparseable text makes deserialize throw.
 */
package au.com.lanvobex.humm.services.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A moment the API gives in UTC ("yyyy-MM-dd'T'HH:mm:ss", an optional trailing Z), such as a
 * barcode's expiry; date is that moment.
 */
@JsonAdapter(UtcDate.Adapter::class)
data class UtcDate(val date: Date) {

    class Adapter : JsonSerializer<UtcDate>, JsonDeserializer<UtcDate> {
        override fun serialize(src: UtcDate, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
            JsonPrimitive(format().format(src.date))

        /**
         * removeSuffix strips only a single trailing Z. Both directions interpret the fields as
         * UTC, not as the device's zone.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): UtcDate =
            UtcDate(format().parse(json.asString.removeSuffix("Z"))!!)

        /**
         * A new formatter is built for each call, because a SimpleDateFormat holds mutable state
         * and isn't thread-safe. Locale.US keeps the digits ASCII.
         */
        private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
