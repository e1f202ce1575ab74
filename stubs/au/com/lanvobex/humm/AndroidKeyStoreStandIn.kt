package au.com.lanvobex.humm

import android.security.KeyPairGeneratorSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.Cipher
import javax.crypto.CipherSpi

/**
 * Stand-in for the device key store ("AndroidKeyStore"), which the JVM under Robolectric lacks.
 * It keeps RSA key pairs in memory for the process (made by the JVM's own RSA generator from a
 * [KeyPairGeneratorSpec]'s alias) and, when no installed provider supplies "AES/CBC/PKCS7Padding"
 * (the Android name), maps it onto the JVM's "AES/CBC/PKCS5Padding", the same padding for AES's
 * 16-byte blocks. [install] adds the provider only when no "AndroidKeyStore" provider exists, so
 * on a device nothing changes; SecurePreferences runs unchanged on top of it.
 */
object AndroidKeyStoreStandIn {
    private const val NAME = "AndroidKeyStore"
    private val entries = Collections.synchronizedMap(LinkedHashMap<String, KeyPair>())

    @JvmStatic
    @Synchronized
    fun install() {
        if (Security.getProvider(NAME) != null) return
        val provider = object : Provider(NAME, "1.0", "In-memory stand-in for the device key store") {}
        provider["KeyStore.$NAME"] = StoreSpi::class.java.name
        provider["KeyPairGenerator.RSA"] = RsaGeneratorSpi::class.java.name
        val hasPkcs7 = try {
            Cipher.getInstance("AES/CBC/PKCS7Padding"); true
        } catch (e: Exception) {
            false
        }
        if (!hasPkcs7) provider["Cipher.AES/CBC/PKCS7Padding"] = Pkcs7CipherSpi::class.java.name
        Security.addProvider(provider)
    }

    /** The certificate of a stored pair: it only carries the public key. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey?) = Unit
        override fun verify(key: PublicKey?, sigProvider: String?) = Unit
        override fun toString() = "KeyCertificate(${key.algorithm})"
        override fun getPublicKey(): PublicKey = key
    }

    class StoreSpi : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.private
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            entries[alias]?.let { arrayOf<Certificate>(KeyCertificate(it.public)) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.let { KeyCertificate(it.public) }
        override fun engineGetCreationDate(alias: String): Date? = if (entries.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            entries[alias] = KeyPair(chain!![0].publicKey, key as PrivateKey)
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? =
            entries.entries.firstOrNull { it.value.public == cert?.publicKey }?.key
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            entries[alias]?.let { KeyStore.PrivateKeyEntry(it.private, arrayOf<Certificate>(KeyCertificate(it.public))) }
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class RsaGeneratorSpi : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private val generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }

        override fun initialize(keysize: Int, random: SecureRandom?) = generator.initialize(keysize, random)
        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            alias = (params as? KeyPairGeneratorSpec)?.keystoreAlias
        }
        override fun generateKeyPair(): KeyPair = generator.generateKeyPair().also { pair -> alias?.let { entries[it] = pair } }
    }

    /** "AES/CBC/PKCS7Padding" done by the JVM's "AES/CBC/PKCS5Padding". */
    class Pkcs7CipherSpi : CipherSpi() {
        private val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        override fun engineSetMode(mode: String?) = Unit
        override fun engineSetPadding(padding: String?) = Unit
        override fun engineGetBlockSize() = cipher.blockSize
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = cipher.iv
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
        override fun engineInit(opmode: Int, key: Key?, random: SecureRandom?) = cipher.init(opmode, key, random)
        override fun engineInit(opmode: Int, key: Key?, params: AlgorithmParameterSpec?, random: SecureRandom?) =
            cipher.init(opmode, key, params, random)
        override fun engineInit(opmode: Int, key: Key?, params: AlgorithmParameters?, random: SecureRandom?) =
            cipher.init(opmode, key, params, random)
        override fun engineUpdate(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray? =
            cipher.update(input, inputOffset, inputLen)
        override fun engineUpdate(input: ByteArray?, inputOffset: Int, inputLen: Int, output: ByteArray?, outputOffset: Int) =
            cipher.update(input, inputOffset, inputLen, output, outputOffset)
        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray =
            cipher.doFinal(input, inputOffset, inputLen)
        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int, output: ByteArray?, outputOffset: Int) =
            cipher.doFinal(input, inputOffset, inputLen, output, outputOffset)
    }
}
