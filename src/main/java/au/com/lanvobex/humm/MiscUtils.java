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
    public static String computeSha256Digest(List<File> list) throws NoSuchAlgorithmException, IOException {
        MessageDigest instance = MessageDigest.getInstance("SHA256");
        byte[] bArr = new byte[8192];
        for (File inputStream : list) {
            InputStream fileInputStream = new FileInputStream(inputStream);
            try {
                int read;
                do {
                    read = fileInputStream.read(bArr);
                    if (read > 0) {
                        instance.update(bArr, 0, read);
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
        return Base64.encodeToString(instance.digest(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * True when moving from i to i2 is disallowed: from 5 to anything else, from 6 to anything but
     * 5 or 6, from 4 to anything else, from 3 to 1, 2, 7 or 8, and from 2 to 1 or 8.
     */
    public static boolean isBlockedTransition(int i, int i2) {
        if (i == 5) {
            if (i2 != 5) {
                return true;
            }
            i = 5;
        }
        if (i != 6 || i2 == 6 || i2 == 5) {
            if (i == 4) {
                return i2 != 4;
            }
            if (i != 3 || (i2 != 2 && i2 != 7 && i2 != 1 && i2 != 8)) {
                return i == 2 && (i2 == 1 || i2 == 8);
            }
            return true;
        }
        return true;
    }

    // Little-endian unsigned 32-bit value.
    public static long readUnsignedInt(byte[] bArr, int i) {
        // The mask undoes sign extension, so bytes 01 00 00 80 give 2147483649, not a negative
        // value. Four bytes must exist from i.
        return ((long) (readUnsignedShort(bArr, i) | (readUnsignedShort(bArr, i + 2) << 16))) & 0xffffffffL;
    }

    public static boolean isTerminalState(int i) {
        return i == 5 || i == 6 || i == 4;
    }

    // Little-endian unsigned 16-bit value.
    public static int readUnsignedShort(byte[] bArr, int i) {
        return (bArr[i] & 0xff) | ((bArr[i + 1] & 0xff) << 8);
    }

    public static boolean isPendingState(int i) {
        return i == 2 || i == 7 || i == 3;
    }

}
