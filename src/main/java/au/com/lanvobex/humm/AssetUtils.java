/*
 * Copies a tree of assets into a directory on disk, deletes a file tree, and finds the "IDES"
 * storage directory. copyAssets lists each asset path. Entries with no children are streamed into
 * files, and entries with children are copied by recursing into them, with destination directories
 * created at each level. deleteRecursively removes the contents of a directory before the
 * directory itself.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetUtils {
    /**
     * All three arguments must be non-null; a null one throws NullPointerException naming the
     * parameter as assetManager, from or to.
     */
    public static final void copyAssets(AssetManager assetManager, String assetPath, String destinationPath) throws IOException {
        if (assetManager == null) {
            Intrinsics.throwParameterIsNullNPE("assetManager");
            throw null;
        }
        if (assetPath == null) {
            Intrinsics.throwParameterIsNullNPE("from");
            throw null;
        }
        if (destinationPath != null) {
            // The mkdirs result is not checked; if the directory cannot be made, the
            // FileOutputStream below throws instead.
            new File(destinationPath).mkdirs();
            String[] assetList = assetManager.list(assetPath);
            if (assetList != null) {
                for (String assetFile: assetList) {
                    if (assetFile != null) {
                        // Both sides join names with "/" so the destination mirrors the asset
                        // layout. For example, assetPath "a" with entry "b.txt" copies to
                        // destinationPath + "/b.txt".
                        String assetSubPath = assetPath + "/" + assetFile;
                        String destSubPath = destinationPath + "/" + assetFile;
                        String[] subAssets = assetManager.list(assetSubPath);

                        // An asset path without children is a file; otherwise it is a directory.
                        if (subAssets == null || subAssets.length == 0) {
                            InputStream input = assetManager.open(assetSubPath);
                            // The nested try/finally blocks close the output before the input, and
                            // close both even when the copy throws; the IOException still reaches
                            // the caller.
                            try {
                                Intrinsics.checkNotNullExpressionValue(input, "assetManager.open(fullPathFrom)");
                                FileOutputStream output = new FileOutputStream(destSubPath);
                                try {
                                    HummExtensionsKt.copyStream(input, output, 1024);
                                    output.flush();
                                } finally {
                                    output.close();
                                }
                            } finally {
                                input.close();
                            }
                        } else {
                            // The recursive call creates destSubPath with its own mkdirs before
                            // copying into it.
                            copyAssets(assetManager, assetSubPath, destSubPath);
                        }
                    }
                }
            }
        } else {
            Intrinsics.throwParameterIsNullNPE("to");
            throw null;
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Their results
     * are ignored, so the return value only says whether this file was removed. For a plain file,
     * listFiles returns null and only delete runs.
     */
    public static final boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                Intrinsics.checkNotNullExpressionValue(child, "file");
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Uses internal file storage and falls back to the app's external files directory when
     * getFilesDir returns null. The returned File is not created here.
     */
    public static final File getIdesDirectory(Context context) throws IOException {
        File baseDir = context.getFilesDir();
        if (baseDir == null) {
            baseDir = context.getExternalFilesDir(null);
            if (baseDir == null) {
                throw new IOException("40050: Failed to initialize IDES instance, can't create file storage");
            }
        }

        return new File(baseDir, "IDES");
    }
}
