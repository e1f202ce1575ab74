package au.com.lanvobex.humm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds the parent directories of the given files to the native library directories and
 * native library path elements of a class loader.
 */
public final class MultiDexInstaller implements SplitCompatLoader {

  /**
   * Empty input is a no-op. Otherwise only parent directories are used, so several files in one
   * directory add it once.
   */
  public static void install(ClassLoader loader, Set<File> additionalClassPathEntries,
      PathElements extractor) {

    if (additionalClassPathEntries.isEmpty()) {
      return;
    }
    HashSet<File> libPathsSet = new HashSet<File>();
    for (File extraDex : additionalClassPathEntries) {
      libPathsSet.add(extraDex.getParentFile());
    }

    Object dexPathList = DexPathLists.pathList(loader);

    FieldRef nativeLibraryDirectories =
        LoaderReflection.field(dexPathList, "nativeLibraryDirectories", List.class);
    // Both edits to the path list lock on DexPathLists.class, so concurrent installs do not interleave.
    synchronized(DexPathLists.class) {
      // Only directories that are not registered yet are kept in libPathsSet
      ArrayList<File> allDirectories = new ArrayList<File>((Collection) nativeLibraryDirectories.read());
      libPathsSet.removeAll(allDirectories);
      allDirectories.addAll(libPathsSet);
      nativeLibraryDirectories.write(allDirectories);
    }
    ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
    // Only the newly added directories are turned into path elements.
    Object[] dexElements =
        extractor.makeNativeLibraryElements(dexPathList, new ArrayList<File>(libPathsSet),
            suppressedExceptions);

    // Any IOException while building elements aborts before the element list changes. Each one is
    // attached as suppressed to a single DexPathListException, and the directories added above stay.
    if (!suppressedExceptions.isEmpty()) {
      DexPathListException e = new DexPathListException("Error in makePathElements");
      for (IOException suppressedException : suppressedExceptions) {
        e.addSuppressed(suppressedException);
      }
      throw e;
    }

    synchronized(DexPathLists.class) {
      new FieldRef<Object>(dexPathList, LoaderReflection.findField(dexPathList, "nativeLibraryPathElements"), Object.class, null).append(Arrays.asList(dexElements));
    }
  }

  public static boolean installExtractedDex(ClassLoader loader, File dexDir,
      File extractedFilesDir, boolean waitForDexopt) {
    return DexPathLists.addDexFile(loader, dexDir, extractedFilesDir, waitForDexopt,
        new PathElements(), "zip", new OptimizedDexCheck());
  }

  @Override
  public final void addNativeLibraryDirectories(ClassLoader loader, Set<File> additionalClassPathEntries) {
    install(loader, additionalClassPathEntries, new PathElements());
  }

  @Override
  public final boolean addExtractedDex(ClassLoader loader, File dexDir, File extractedFilesDir, boolean waitForDexopt) {
    return installExtractedDex(loader, dexDir, extractedFilesDir, waitForDexopt);
  }


}
