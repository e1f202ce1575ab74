/*
 * Run as a Callable, this reads a FileStore's file from app-private storage as UTF-8 JSON and
 * returns the JsonParser result. The read holds the FileStore's monitor, so it cannot interleave
 * with other code that synchronizes on the same store.
 */
package au.com.lanvobex.humm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFileReader implements Callable {

    public final FileStore store;

    public JsonFileReader(FileStore fileStore) {
        this.store = fileStore;
    }

    @Override
    public Object call() throws IOException {
        FileInputStream fileInputStream;
        FileStore fileStore = this.store;
        synchronized (fileStore) {
            fileInputStream = null;
            try {
                fileInputStream = fileStore.context.openFileInput(fileStore.fileName);
                // The buffer is sized from available(), the number of bytes the stream reports it
                // can deliver without blocking.
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes, 0, bytes.length);
                // The whole file must be one JSON object; any other text makes the JSONObject
                // constructor throw JSONException.
                Object result = JsonParser.parse(new JSONObject(new String(bytes, "UTF-8")));
                fileInputStream.close();
                return result;
            } catch (JSONException | FileNotFoundException unused) {
                // A missing or malformed file yields null.
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Throwable th) {
                // Any other failure, such as an IOException while reading, closes the stream and
                // then passes the failure on to the caller.
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                throw th;
            }
        }
        return null;
    }
}
