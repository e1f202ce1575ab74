package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * An interface for writing data to a File.
 *
 *@param <T> The type of the data that will be written.
 */
public interface ImageEncoder<T> {
  /**
   * Writes the given data to the given file.
   *
   * @param data The data to write.
   * @param file The File to write the data to.
   * @param options The options to apply when encoding.
   */
  boolean encode(@NonNull T data, @NonNull File file, @NonNull EncodeOptions options);
}
