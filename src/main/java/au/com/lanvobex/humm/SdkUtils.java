/*
 * Static helpers for the SDK's other classes: flag and permission checks against a Context,
 * SHA-256 hashing with hex output (SdkConfig.hash chains digest and toHex), RSA public-key parsing
 * and encryption, JSON string escaping and capturing a shell command's output. No state is kept
 * here; encrypt only reads SdkConfig.pubKey, under the SdkConfig class lock that guards
 * SdkConfig's fields.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Helpers of the device-data SDK: app flags, permissions, hashing, RSA encryption, shell output.
 */
public class SdkUtils {

    /**
     * True for an app built debuggable (android:debuggable).
     */
    public static boolean isDebuggable(Context context) {
        // A null context gives false instead of throwing.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static byte[] digest(byte[] data) throws NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, so toHex turns the digest into 64 lowercase hex
        // characters.
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The shifted high nibble is masked because a negative byte is sign-extended; e.g.
            // byte 0xA5 (-91) gives 'a' then '5', never a negative digit.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * Reads an RSA public key given as Base64 X.509 (SubjectPublicKeyInfo), with or without the PEM
     * header and footer.
     */
    public static PublicKey parsePublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // PEM armor and all whitespace, line breaks included, are removed so that only the Base64
        // body is decoded.
        String body = publicKey.replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        // Bad Base64 makes Base64.decode throw IllegalArgumentException; bytes that are not an
        // X.509 RSA key give InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
    }

    /**
     * RSA-encrypts data with the key set by MobileSdk.setPubKey; with no key set it throws.
     */
    public static byte[] encrypt(byte[] data) throws Exception {
        PublicKey key;
        synchronized (SdkConfig.class) {
            // The key is copied under the lock and used outside it, so the RSA work does not hold
            // the SdkConfig lock.
            key = SdkConfig.pubKey;
        }
        if (key == null) {
            throw new IllegalStateException("public key to encrypt is not set");
        }
        // PKCS#1 v1.5 padding takes 11 bytes, so data longer than the modulus size minus 11 (245
        // bytes for a 2048-bit key) makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Escapes a string for use inside a JSON string literal.
     */
    public static String escape(String s) {
        // Null becomes an empty string, so the caller's surrounding quotes still form a valid
        // literal.
        if (s == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /**
     * The output lines of a shell command, or null when it can't be run.
     */
    public static String[] runCommand(String command) {
        try {
            // Runtime.exec(String) splits on whitespace and runs no shell, so pipes, quotes and
            // redirects are not interpreted.
            Process process = Runtime.getRuntime().exec(command);
            List<String> lines = new ArrayList<>();
            // Only standard output is read, in the platform's default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
            // The exit code is ignored, so a failing command still returns whatever it printed.
            process.waitFor();
            return lines.toArray(new String[0]);
        } catch (Exception e) {
            // Any failure, interruption during waitFor included, gives null, unlike the empty
            // array of a command that printed nothing.
            return null;
        }
    }
}
