/*
 * Keeps values in SharedPreferences as encrypted JSON. The AES key is stored wrapped by an RSA key
 * pair held in the Android key store. The constructor runs initSecretKey, so each instance has an
 * unwrapped key before any put or load, and any failure there is rethrown as RuntimeException.
 * putValue writes Base64 of the IV followed by the ciphertext, and decrypt splits that layout
 * apart, so the two must change together. loadValue turns read or parse errors into null, which
 * getValueOrDefault maps to the default.
 */
package au.com.lanvobex.humm

import android.content.Context
import android.content.SharedPreferences
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.security.auth.x500.X500Principal
import kotlin.reflect.KClass

// 1. Create an RSA key pair in the Android key store if it is missing or unreadable,
//    dropping any stored wrapped key
// 2. Read the wrapped key from shared preferences
// 3. If not found, then
//    a. Create 256 bit AES key
//    b. Wrap key with RSA public key
//    c. Store the wrapped key to shared preferences
// 4. Unwrap the key
// 5. Encrypt/decrypt the data
class SecurePreferences(private val context: Context, prefsName: String) {
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(prefsName, 0)
    private lateinit var secretKey: SecretKey
    init {
        try {
            initSecretKey()
        } catch (e: Exception) {
            throw RuntimeException("Failed to initialize cryptography for secure preferences.", e)
        }
    }


    fun decrypt(value: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // The first 16 bytes are the IV, and the rest is ciphertext; a 48-byte input gives a
        // 16-byte IV and 32 bytes of ciphertext.
        val cipherBytes = Base64.decode(value, Base64.NO_WRAP)
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKey,
            IvParameterSpec(cipherBytes, 0, 16)
        )
        // An input shorter than 16 bytes fails in IvParameterSpec before this line is reached.
        val clearBytes = cipher.doFinal(cipherBytes, 16, cipherBytes.size - 16)
        return String(clearBytes, Charset.forName("UTF-8"))
    }

    @Suppress("TooGenericExceptionCaught")
    fun <T : Any> loadValue(key: String, tclass: KClass<T>): T? {
            return try {
                // A missing key returns null without any decryption.
                val value = preferences.getString(key, null)
                if (value != null) {
                    val json = decrypt(value)
                    GsonHolder.instance.fromJson(json, tclass.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
    }

    fun <T : Any> getValueOrDefault(key: String, tclass: KClass<T>, defaultValue: T): T{
       // The default also covers stored values that fail to decrypt or parse.
       return  loadValue(key, tclass) ?: defaultValue
    }

    @Suppress("TooGenericExceptionThrown")
    fun initSecretKey() {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // The pair is recreated when the alias is absent or when reading its entry throws.
        if (!keyStore.containsAlias(ALIAS)
            || try { keyStore.getEntry(ALIAS, null);
                    false}
                catch (e: Exception) { true }) {
            // The stored wrapped key belongs to the old pair and could not be unwrapped by the new
            // one, so it is removed.
            preferences
                .edit()
                .remove(KEY)
                .apply()
            // Create asymmetric key pair under Locale.US, then restore the original locale
            val localeBeforeFakingEnglishLocale = Locale.getDefault()
            setAppLocale(Locale.US)
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            // The self-signed certificate is valid for 100 years from now.
            endDate.add(Calendar.YEAR, 100)
            val keyGen = KeyPairGenerator.getInstance("RSA","AndroidKeyStore")
            keyGen.initialize(KeyPairGeneratorSpec.Builder(context)
                .setAlias(ALIAS)
                .setSubject(X500Principal("CN=$ALIAS"))
                .setSerialNumber(BigInteger.TEN)
                .setStartDate(startDate.time)
                .setEndDate(endDate.time)
                .build())
            keyGen.generateKeyPair();
            setAppLocale(localeBeforeFakingEnglishLocale)
        }
        // If the entry is not a private key entry, the cast throws, and the constructor reports
        // this as RuntimeException.
        val privateKeyEntry = keyStore.getEntry(ALIAS, null) as KeyStore.PrivateKeyEntry
        var wrappedKey = preferences.getString(KEY, null)
        // A new AES key is made only when none is stored, so later instances reuse the same key.
        if (wrappedKey == null) {
            // Create AES secret key.
            val keyGenerator = KeyGenerator.getInstance("AES")
            keyGenerator.init(256, SecureRandom())
            val key = keyGenerator.generateKey()
            // Wrap the key using RSA public key via the RSA/ECB/PKCS1Padding cipher
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.WRAP_MODE, privateKeyEntry.certificate.publicKey)
            val wrappedKeyBytes = cipher.wrap(key)
            wrappedKey = Base64.encodeToString(wrappedKeyBytes, Base64.NO_WRAP)
            preferences
                .edit()
                .putString(KEY, wrappedKey)
                .apply()
        }
        val wrappedKeyBytes = Base64.decode(wrappedKey, Base64.NO_WRAP)
        // Unwrapping RSA-encrypted symmetric key
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.UNWRAP_MODE, privateKeyEntry.privateKey)
        // This is the only place secretKey is set.
        secretKey = cipher.unwrap(wrappedKeyBytes, "AES", Cipher.SECRET_KEY) as SecretKey
    }

    fun <T> putValue(key: String, value: T?) {
        preferences
            .edit()
            .putString(key, value?.let {
                val json = GsonHolder.instance.toJson(value)
                // With no IV supplied, the cipher generates a random one, so equal values encrypt
                // differently on each write.
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    secretKey
                )
                // get the IV
                val iv = cipher.iv
                val enc = cipher.doFinal(json.toByteArray(Charset.forName("UTF-8")))
                // IV first and ciphertext after, which is the layout decrypt reads.
                val combined = ByteArray(iv.size + enc.size)
                System.arraycopy(iv, 0, combined, 0, iv.size)
                System.arraycopy(enc, 0, combined, iv.size, enc.size)
                Base64.encodeToString(combined, Base64.NO_WRAP)
            } )
            .apply()
    }

    /**
     * Failures here are ignored, so key creation goes on whatever the locale.
     */
    private fun setAppLocale(locale: Locale?) {
        try {
            Locale.setDefault(locale)
            val resources = context.resources
            val config = resources.configuration
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (ignore: Exception) {
        }
    }

    companion object {
        /**
         * Used both as the key store alias and as the certificate subject name.
         */
        private const val ALIAS = "settings"
        private const val KEY = "wrapped_secret_key"
    }
}
