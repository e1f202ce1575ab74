package au.com.lanvobex.humm;

import java.io.File;
import java.io.IOException;

/**
 * Installs the liveness models from the app's assets into files storage.
 */
public final class AssetInstaller {
    public static final String tag = "AssetInstaller";

    private AssetInstaller() {
    }

    /** Creates the directory and its parents; throws when it can't be made. */
    public static void createDirectory(File directory) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Can't create directory " + directory);
        }
    }
}
