package au.com.lanvobex.humm;

import android.content.Context;

/**
 * A JSON file in the app's private files folder; JsonFileReader reads it, synchronized on the
 * store.
 */
public final class FileStore {
    public final Context context;
    public final String fileName;

    public FileStore(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
