package au.com.lanvobex.humm;

import java.io.File;
import java.util.Set;

/**
 * What SplitCompat adds to a class loader: the native library directories of the given files (a),
 * and an extracted dex file with the directory its optimized code goes to (b, false where it is not
 * added).
 */
public interface SplitCompatLoader {
    void a(ClassLoader loader, Set<File> additionalClassPathEntries);

    boolean b(ClassLoader loader, File dexFile, File optimizedDir, boolean waitForDexopt);
}
