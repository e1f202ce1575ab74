package au.com.lanvobex.humm;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A class loader's DexPathList (the pathList of a BaseDexClassLoader) and adding a dex file to its
 * elements as SplitCompat does. Edits to a path list lock on this class.
 */
public final class DexPathLists {
    private DexPathLists() {
    }

    public static Object pathList(ClassLoader loader) {
        return LoaderReflection.field(loader, "pathList", Object.class).read();
    }

    /**
     * Adds dexFile to the loader's dex elements; true when it is there, already (an element's file,
     * read from its field fileField, is dexFile) or now. Unless waitForDexopt, a dex file whose
     * optimized code isn't there yet is not added (false). Files that can't be made into elements
     * throw, their IOExceptions attached and kept in the list's dexElementsSuppressedExceptions.
     */
    public static boolean addDexFile(ClassLoader loader, File dexFile, File optimizedDir, boolean waitForDexopt,
                            PathElements maker, String fileField, OptimizedDexCheck check) {
        Object dexPathList = pathList(loader);
        FieldRef<Object> dexElements = LoaderReflection.field(dexPathList, "dexElements", Object.class);
        for (Object element : (Object[]) dexElements.read()) {
            if (dexFile.equals(LoaderReflection.field(element, fileField, File.class).read())) {
                return true;
            }
        }
        if (!waitForDexopt && !check.isOptimized(dexPathList, dexFile, optimizedDir)) {
            Log.w("SplitCompat", "Should be optimized " + dexFile.getPath());
            return false;
        }
        ArrayList<IOException> suppressed = new ArrayList<>();
        dexElements.append(Arrays.asList(maker.make(dexPathList, new ArrayList<>(Collections.singleton(dexFile)), optimizedDir, suppressed)));
        if (suppressed.isEmpty()) {
            return true;
        }
        DexPathListException error = new DexPathListException("DexPathList.makeDexElement failed");
        for (IOException e : suppressed) {
            Log.e("SplitCompat", "DexPathList.makeDexElement failed", e);
            error.addSuppressed(e);
        }
        LoaderReflection.field(dexPathList, "dexElementsSuppressedExceptions", IOException.class).append(suppressed);
        throw error;
    }
}
