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

    public static Object c(ClassLoader loader) {
        return LoaderReflection.c(loader, "pathList", Object.class).a();
    }

    /**
     * Adds dexFile to the loader's dex elements; true when it is there, already (an element's file,
     * read from its field fileField, is dexFile) or now. Unless waitForDexopt, a dex file whose
     * optimized code isn't there yet is not added (false). Files that can't be made into elements
     * throw, their IOExceptions attached and kept in the list's dexElementsSuppressedExceptions.
     */
    public static boolean d(ClassLoader loader, File dexFile, File optimizedDir, boolean waitForDexopt,
                            PathElements maker, String fileField, OptimizedDexCheck check) {
        Object dexPathList = c(loader);
        FieldRef<Object> dexElements = LoaderReflection.c(dexPathList, "dexElements", Object.class);
        for (Object element : (Object[]) dexElements.a()) {
            if (dexFile.equals(LoaderReflection.c(element, fileField, File.class).a())) {
                return true;
            }
        }
        if (!waitForDexopt && !check.a(dexPathList, dexFile, optimizedDir)) {
            Log.w("SplitCompat", "Should be optimized " + dexFile.getPath());
            return false;
        }
        ArrayList<IOException> suppressed = new ArrayList<>();
        dexElements.d(Arrays.asList(maker.make(dexPathList, new ArrayList<>(Collections.singleton(dexFile)), optimizedDir, suppressed)));
        if (suppressed.isEmpty()) {
            return true;
        }
        DexPathListException error = new DexPathListException("DexPathList.makeDexElement failed");
        for (IOException e : suppressed) {
            Log.e("SplitCompat", "DexPathList.makeDexElement failed", e);
            error.addSuppressed(e);
        }
        LoaderReflection.c(dexPathList, "dexElementsSuppressedExceptions", IOException.class).d(suppressed);
        throw error;
    }
}
