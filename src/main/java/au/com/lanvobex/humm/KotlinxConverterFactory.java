package au.com.lanvobex.humm;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlinx.serialization.JvmResolvingKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** A [Converter.Factory] that uses kotlinx.serialization to convert data. */
public final class KotlinxConverterFactory extends Converter.Factory {
  public final Json json;
  public final MediaType contentType;

  public KotlinxConverterFactory(Json json, MediaType contentType) {
    this.json = json;
    this.contentType = contentType;
  }

  /**
   * The serializer is resolved from the full reflected type, so generic arguments count. The json
   * format and content type go to SerializationStrategyConverter.
   */
  @Override public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    KSerializer<?> serializer = JvmResolvingKt.serializerByTypeToken(type);
    return new SerializationStrategyConverter<>(json, serializer, contentType);
  }

  /**
   * Response conversion gets only the serializer and content type, not the json instance.
   */
  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    KSerializer<?> serializer = JvmResolvingKt.serializerByTypeToken(type);
    return new DeserializationStrategyConverter<>(serializer, contentType);
  }
}
