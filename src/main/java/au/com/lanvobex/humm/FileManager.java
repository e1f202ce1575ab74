package au.com.lanvobex.humm;

/**
 * Where SplitCompat keeps the files of the modules it takes in.
 */
public final class FileManager {
}
