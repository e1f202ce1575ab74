package au.com.lanvobex.humm;

import java.io.File;

/**
 * Whether a dex file's optimized code is already in the optimized-code directory, at the path
 * DexPathList.optimizedPathFor gives.
 */
public final class OptimizedDexCheck {

    public boolean isOptimized(Object dexPathList, File dexFile, File optimizedDir) {
        String path = (String) LoaderReflection.invoke(dexPathList, "optimizedPathFor",
                new Class<?>[] {File.class, File.class}, dexFile, optimizedDir);
        return new File(path).exists();
    }
}
