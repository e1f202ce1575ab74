package au.com.lanvobex.humm;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class MiscUtils {

    public static AppComponent2 sharedInstance;


    /**
     * Hashes the files as one stream in list order, so reordering the list changes the result. An
     * empty list hashes empty input.
     */
    public static String computeSha256Digest(List<File> files) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] buffer = new byte[8192];
        for (File file : files) {
            InputStream fileInputStream = new FileInputStream(file);
            try {
                int read;
                do {
                    read = fileInputStream.read(buffer);
                    if (read > 0) {
                        digest.update(buffer, 0, read);
                    }
                } while (read != -1);
            } catch (Throwable e) {
                try {
                    fileInputStream.close();
                } catch (Throwable e1) {
                    HummExtensionsKt.addSuppressedException(e, e1);
                }
                throw e;
            }
            fileInputStream.close();
        }
        // A 32-byte digest becomes 43 characters
        // with no '=' or newline.
        return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * True when the move is disallowed: from 5 to anything else, from 6 to anything but
     * 5 or 6, from 4 to anything else, from 3 to 1, 2, 7 or 8, and from 2 to 1 or 8.
     */
    public static boolean isBlockedTransition(int fromState, int toState) {
        if (fromState == 5) {
            if (toState != 5) {
                return true;
            }
            fromState = 5;
        }
        if (fromState != 6 || toState == 6 || toState == 5) {
            if (fromState == 4) {
                return toState != 4;
            }
            if (fromState != 3 || (toState != 2 && toState != 7 && toState != 1 && toState != 8)) {
                return fromState == 2 && (toState == 1 || toState == 8);
            }
            return true;
        }
        return true;
    }

    // Little-endian unsigned 32-bit value.
    public static long readUnsignedInt(byte[] bytes, int offset) {
        // The mask undoes sign extension, so bytes 01 00 00 80 give 2147483649, not a negative
        // value. Four bytes must exist from offset.
        return ((long) (readUnsignedShort(bytes, offset) | (readUnsignedShort(bytes, offset + 2) << 16))) & 0xffffffffL;
    }

    public static boolean isTerminalState(int state) {
        return state == 5 || state == 6 || state == 4;
    }

    // Little-endian unsigned 16-bit value.
    public static int readUnsignedShort(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8);
    }

    public static boolean isPendingState(int state) {
        return state == 2 || state == 7 || state == 3;
    }

}
