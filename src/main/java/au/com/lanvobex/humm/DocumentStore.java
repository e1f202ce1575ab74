/*
 * A contract for a store of named files and their settings. Queries and file opening return Tasks
 * that complete asynchronously; the other operations return nothing.
 */
package au.com.lanvobex.humm;

import android.os.ParcelFileDescriptor;

import java.util.List;
import java.util.Map;
import com.google.android.play.core.tasks.Task;

public interface DocumentStore {
  public void clear();
  public Task<List<String>> queryNames(final Map<String, Long> args);
  public Task<ParcelFileDescriptor> openFile(
      final int version, final String name, final String mode, final int flags);
  public void writeFile(final int version, final String name, final String mode, final int flags);
  public void setMode(final int mode);
  public void setTags(final List<String> tags);
  public void setName(final int size, final String name);
}
