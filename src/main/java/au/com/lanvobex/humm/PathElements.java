package au.com.lanvobex.humm;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * DexPathList.makePathElements: the path elements of the given files, dex files with the
 * directory their optimized code goes to (make) or native library directories
 * (makeNativeLibraryElements). Files that
 * can't be made into elements are left out and their IOExceptions added to suppressed.
 */
public final class PathElements {

    public Object[] make(Object dexPathList, List<File> files, File optimizedDir, List<IOException> suppressed) {
        return (Object[]) LoaderReflection.invoke(dexPathList, "makePathElements",
                new Class<?>[] {List.class, File.class, List.class}, files, optimizedDir, suppressed);
    }

    public Object[] makeNativeLibraryElements(Object dexPathList, List<File> directories, List<IOException> suppressed) {
        return make(dexPathList, directories, null, suppressed);
    }
}
