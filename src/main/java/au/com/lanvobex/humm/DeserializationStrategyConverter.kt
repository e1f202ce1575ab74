package au.com.lanvobex.humm

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import okhttp3.MediaType
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Response side of KotlinxConverterFactory: reads a JSON body with the given deserializer (keys the
 * model does not know are skipped).
 */
class DeserializationStrategyConverter<T>(
    private val loader: DeserializationStrategy<T>,
    private val contentType: MediaType
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T =
        value.use { json.parse(loader, it.string()) }

    private companion object {
        val json = Json(JsonConfiguration.Stable.copy(ignoreUnknownKeys = true))
    }
}
