package au.com.lanvobex.humm

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Request side of KotlinxConverterFactory: writes a body with the given serializer as JSON text of
 * the given content type.
 */
class SerializationStrategyConverter<T>(
    private val json: Json,
    private val saver: SerializationStrategy<T>,
    private val contentType: MediaType
) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody =
        RequestBody.create(contentType, json.stringify(saver, value))
}
