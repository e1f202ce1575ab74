/*
 * Contract for loading one piece of data. loadData reports through FetcherCallback with either the
 * data, which may be null, or an exception. cancel and cleanup manage the load, and getDataClass
 * and getDataSource describe the result.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResourceFetcher<T> {

  interface FetcherCallback<T> {

    void onDataReady(@Nullable T data);

    void onLoadFailed(@NonNull Exception exception);
  }

  void loadData(
          @NonNull FetchRequest requestOptions, @NonNull FetcherCallback<? super T> callback);

  void cleanup();

  void cancel();

  @NonNull
  Class<T> getDataClass();

  @NonNull
  DataOrigin getDataSource();
}
