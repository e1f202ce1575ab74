package au.com.lanvobex.humm;

import android.content.res.AssetManager;

import java.io.File;

/**
 * Where the document engine finds its files, set once by RegisterScannerCoroutine before
 * IDES.init.
 */
public final class SdkPaths {
    public static File idesDirectory;
    public static AssetManager assets;
    public static String idesPath;

    private SdkPaths() {
    }
}
