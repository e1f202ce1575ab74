/*
 * Drives ParamSetChecker directly, one handleMessage call per collection pass. setUp resets the
 * static SdkConfig, builds a Robolectric MobileSdkService with a WebViewInterface, and makes a
 * fresh RSA key pair for each test. Each pass writes its results into the interface's trxPart1,
 * trxPart2 and trxPart3 as TrackedValues. decrypt and sha256 recompute the expected encodings from
 * the Build values. tearDown clears SdkConfig again, because its fields are static and would
 * otherwise carry formats and the key into other tests.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Message;
import android.util.Base64;

import com.lormero.sdk.MobileSdk;
import com.lormero.sdk.MobileSdkService;
import com.lormero.sdk.WebViewInterface;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's parameter collector routes each changed parameter by its output format: clear text to
 * the plain part, FORMAT_HASHED (2) RSA-encrypted to the second part, FORMAT_ENCRYPTED (4) as a
 * SHA-256 hex to the third, FORMAT_DISABLED nowhere; a failed pass keeps its changes for the next.
 */
@RunWith(RobolectricTestRunner.class)
// SDK library code: it runs in any app's process, so the plain Application hosts it here
@Config(application = Application.class)
public class ParamSetCheckerTest {
    private MobileSdkService service;
    private ParamSetChecker checker;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        // formats and pubKey are static, so state from an earlier test would change how parameters
        // are routed here.
        SdkConfig.formats.clear();
        SdkConfig.pubKey = null;
        service = Robolectric.buildService(MobileSdkService.class).create().get();
        // The checker delivers through service.jsInterface, so it must be set before the first
        // pass.
        service.jsInterface = new WebViewInterface(service);
        checker = new ParamSetChecker(service);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key with PKCS#1 v1.5 padding takes at most 245 bytes of plaintext per block.
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    @After
    public void tearDown() {
        SdkConfig.formats.clear();
        SdkConfig.pubKey = null;
    }

    @Test
    public void routesEachChangedParameterByItsFormat() throws Exception {
        SdkConfig.pubKey = keys.getPublic();
        SdkConfig.setFormat("PhoneBrand", MobileSdk.FORMAT_HASHED);
        SdkConfig.setFormat("PhoneDevice", MobileSdk.FORMAT_ENCRYPTED);
        // Format flags combine by bitwise OR, so PhoneProduct goes to both the plain part and the
        // second part.
        SdkConfig.setFormat("PhoneProduct", MobileSdk.FORMAT_CLEAR_TEXT | MobileSdk.FORMAT_HASHED);
        SdkConfig.setFormat("PhoneHost", MobileSdk.FORMAT_DISABLED);

        // Calls the handler synchronously with what = 0, so the pass completes before the
        // assertions, with no looper involved.
        checker.handleMessage(Message.obtain(checker, 0));

        TrackedValues plain = service.jsInterface.trxPart1;
        TrackedValues second = service.jsInterface.trxPart2;
        TrackedValues third = service.jsInterface.trxPart3;
        // PhoneBoard has no format set and lands in the plain part as clear text.
        assertEquals(Build.BOARD, plain.getValue("PhoneBoard"));
        assertEquals(Build.PRODUCT, plain.getValue("PhoneProduct"));
        // the plain part carries every value, but only its changed keys go out
        assertTrue(plain.dirtyKeys.contains("PhoneBoard"));
        assertTrue(plain.dirtyKeys.contains("PhoneProduct"));
        assertFalse(plain.dirtyKeys.contains("PhoneBrand"));
        assertFalse(plain.dirtyKeys.contains("PhoneDevice"));
        assertFalse(plain.dirtyKeys.contains("PhoneHost"));

        // Only the matching private key can read these values, and each one decrypts to the Build
        // field it came from.
        assertEquals(Build.BRAND, decrypt(second.getValue("PhoneBrand")));
        assertEquals(Build.PRODUCT, decrypt(second.getValue("PhoneProduct")));
        assertFalse(second.values.containsKey("PhoneHost"));

        // The third part holds the lowercase hex SHA-256 of Build.DEVICE, the same form sha256
        // below produces.
        assertEquals(sha256(Build.DEVICE), third.getValue("PhoneDevice"));
        assertFalse(third.values.containsKey("PhoneHost"));

        // nothing changed since: the next pass delivers nothing
        service.jsInterface.trxPart1 = null;
        // trxPart1 was nulled above, so staying null shows this pass delivered nothing.
        checker.handleMessage(Message.obtain(checker, 0));
        assertNull(service.jsInterface.trxPart1);
    }

    @Test
    public void aPassThatCannotEncryptDeliversNothingAndKeepsItsChangesForTheNext() throws Exception {
        SdkConfig.setFormat("PhoneBrand", MobileSdk.FORMAT_HASHED);

        // no public key set: encrypting PhoneBrand fails the pass
        checker.handleMessage(Message.obtain(checker, 0));
        // Without a public key the pass delivers nothing, not even the plain part.
        assertNull(service.jsInterface.trxPart1);

        SdkConfig.pubKey = keys.getPublic();
        checker.handleMessage(Message.obtain(checker, 0));
        // PhoneBoard changed in the failed pass and still goes out now, so a failed pass keeps its
        // changes for the next one.
        assertEquals(Build.BOARD, service.jsInterface.trxPart1.getValue("PhoneBoard"));
        assertEquals(Build.BRAND, decrypt(service.jsInterface.trxPart2.getValue("PhoneBrand")));
    }

    private String decrypt(String base64) throws Exception {
        // Decryption succeeds only if the checker encrypted with PKCS#1 v1.5 padding under the
        // public key set in SdkConfig.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(rsa.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }

    private static String sha256(String value) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per byte, so the 32-byte digest becomes 64 characters.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
