package au.com.lanvobex.humm;

import java.io.File;
import java.util.Set;

/**
 * What SplitCompat adds to a class loader: the native library directories of the given files,
 * and an extracted dex file with the directory its optimized code goes to (false where it is not
 * added).
 */
public interface SplitCompatLoader {
    void addNativeLibraryDirectories(ClassLoader loader, Set<File> additionalClassPathEntries);

    boolean addExtractedDex(ClassLoader loader, File dexFile, File optimizedDir, boolean waitForDexopt);
}
