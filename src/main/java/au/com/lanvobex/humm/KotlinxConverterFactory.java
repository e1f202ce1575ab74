package au.com.lanvobex.humm;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlinx.serialization.JvmResolvingKt;
import kotlinx.serialization.KSerializer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** A [Converter.Factory] that uses kotlinx.serialization to convert data. */
public final class KotlinxConverterFactory extends Converter.Factory {
  public final lx2 json;
  public final pb2 contentType;

  public KotlinxConverterFactory(lx2 json, pb2 contentType) {
    this.json = json;
    this.contentType = contentType;
  }

  /**
   * The serializer is resolved from the full reflected type, so generic arguments count. The json
   * format and content type go to ob2.
   */
  @Override public Converter<?, rx2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    KSerializer<?> serializer = JvmResolvingKt.serializerByTypeToken(type);
    return new ob2<>(json, serializer, contentType);
  }

  /**
   * Response conversion gets only the serializer and content type, not the json instance.
   */
  @Override public Converter<tx2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    KSerializer<?> serializer = JvmResolvingKt.serializerByTypeToken(type);
    return new mb2<>(serializer, contentType);
  }
}
