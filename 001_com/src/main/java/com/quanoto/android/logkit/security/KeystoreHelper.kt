/*
 * Encrypts an access key ID and secret with an AES-GCM key held in the Android Keystore, and
 * stores the Base64 ciphertexts and IVs in private SharedPreferences. saveAccessKey runs each
 * value through encrypt, which loads the keystore when first needed and creates the key on first
 * use. getAccessKey reads all four entries back and runs decrypt with each stored IV. The keyStore
 * field is shared by every path and is loaded once. After deleteKey, values saved earlier can no
 * longer be decrypted, so getAccessKey returns null until saveAccessKey is called again.
 */
package com.quanoto.android.logkit.security

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import kotlin.Pair
import kotlin.text.Charsets

/**
 * @description Android Keystore AES-GCM 加密辅助类
 * 用于安全存储 LogKit AccessKey/Secret
 * 
 * 使用说明：
 * KeystoreHelper.saveAccessKey(context, "your_ak", "your_sk")
 * val (ak, sk) = KeystoreHelper.getAccessKey(context) ?: return
 */
object KeystoreHelper {

    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "logkit_access_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * Tag length in bits given to GCMParameterSpec when decrypting; decryption only succeeds if it
     * matches the tag length the cipher produced on encrypt.
     */
    private const val TAG_LENGTH = 128

    private const val PREFS_NAME = "logkit_secure"
    private const val KEY_ACCESS_KEY_ID = "encrypted_access_key_id"
    private const val KEY_ACCESS_KEY_SECRET = "encrypted_access_key_secret"
    /**
     * Prefixed to a ciphertext's preference key to form the key that holds its IV, e.g. "iv_" +
     * "encrypted_access_key_id".
     */
    private const val KEY_IV_PREFIX = "iv_"

    /**
     * Null until initKeyStore first runs; every later call reuses the loaded instance.
     */
    private var keyStore: KeyStore? = null

    /**
     * 初始化 KeyStore
     */
    private fun initKeyStore() {
        if (keyStore == null) {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply {
                // load(null) must be called before the AndroidKeyStore can be queried; it takes no
                // stream because the keys live in the system keystore.
                load(null)
            }
        }
    }

    /**
     * 获取或创建密钥
     */
    private fun getOrCreateSecretKey(): SecretKey {
        initKeyStore()

        val ks = keyStore!!

        // Reusing the existing key keeps stored values decryptable; generating a new key under the
        // same alias would replace it and make saved ciphertexts fail to decrypt.
        if (ks.containsAlias(KEY_ALIAS)) {
            return (ks.getEntry(KEY_ALIAS, null) as KeyStore.SecretKeyEntry).secretKey
        }

        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            ANDROID_KEY_STORE
        )

        // The key is limited to GCM with no padding, matching TRANSFORMATION; a cipher using
        // another mode or padding would be refused with this key.
        val keyGenSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

        keyGenerator.init(keyGenSpec)
        return keyGenerator.generateKey()
    }

    /**
     * AES-GCM 加密
     * @param plainText 明文
     * @return Pair<encryptedBase64, ivBase64>
     */
    private fun encrypt(plainText: String): Pair<String, String> {
        val key = getOrCreateSecretKey()
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher makes a fresh one on each call; it is read back from
        // cipher.iv and must be stored next to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key)

        // In GCM the output is the ciphertext followed by the authentication tag, so it is longer
        // than the plaintext's UTF-8 bytes by the tag length.
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        val iv = cipher.iv

        // NO_WRAP keeps the Base64 on one line; decrypt decodes with the same flag.
        val encryptedBase64 = android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP)
        val ivBase64 = android.util.Base64.encodeToString(iv, android.util.Base64.NO_WRAP)

        return Pair(encryptedBase64, ivBase64)
    }

    /**
     * AES-GCM 解密
     * @param encryptedBase64 加密后的 Base64 字符串
     * @param ivBase64 IV 的 Base64 字符串
     * @return 明文
     */
    private fun decrypt(encryptedBase64: String, ivBase64: String): String {
        val key = getOrCreateSecretKey()
        val cipher = Cipher.getInstance(TRANSFORMATION)

        val iv = android.util.Base64.decode(ivBase64, android.util.Base64.NO_WRAP)
        val spec = GCMParameterSpec(TAG_LENGTH, iv)
        // If the IV or ciphertext was altered, or was made under another key, doFinal below throws
        // instead of returning data.
        cipher.init(Cipher.DECRYPT_MODE, key, spec)

        val encrypted = android.util.Base64.decode(encryptedBase64, android.util.Base64.NO_WRAP)
        val decrypted = cipher.doFinal(encrypted)

        return String(decrypted, Charsets.UTF_8)
    }

    /**
     * 保存 AccessKey（AK + SK）
     */
    fun saveAccessKey(context: Context, accessKeyId: String, accessKeySecret: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Each value is encrypted separately and gets its own IV.
        val (encAk, ivAk) = encrypt(accessKeyId)
        val (encSk, ivSk) = encrypt(accessKeySecret)

        // All four entries go into one editor, so apply() commits them to memory together and
        // writes them to disk asynchronously.
        prefs.edit()
            .putString(KEY_ACCESS_KEY_ID, encAk)
            .putString(KEY_IV_PREFIX + KEY_ACCESS_KEY_ID, ivAk)
            .putString(KEY_ACCESS_KEY_SECRET, encSk)
            .putString(KEY_IV_PREFIX + KEY_ACCESS_KEY_SECRET, ivSk)
            .apply()
    }

    /**
     * 获取 AccessKey
     * @return Pair<accessKeyId, accessKeySecret> 或 null
     */
    fun getAccessKey(context: Context): Pair<String, String>? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // A missing entry returns null rather than a partial pair.
        val encAk = prefs.getString(KEY_ACCESS_KEY_ID, null) ?: return null
        val ivAk = prefs.getString(KEY_IV_PREFIX + KEY_ACCESS_KEY_ID, null) ?: return null
        val encSk = prefs.getString(KEY_ACCESS_KEY_SECRET, null) ?: return null
        val ivSk = prefs.getString(KEY_IV_PREFIX + KEY_ACCESS_KEY_SECRET, null) ?: return null

        return try {
            val ak = decrypt(encAk, ivAk)
            val sk = decrypt(encSk, ivSk)
            Pair(ak, sk)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 清除 AccessKey
     */
    fun clearAccessKey(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .remove(KEY_ACCESS_KEY_ID)
            .remove(KEY_IV_PREFIX + KEY_ACCESS_KEY_ID)
            .remove(KEY_ACCESS_KEY_SECRET)
            .remove(KEY_IV_PREFIX + KEY_ACCESS_KEY_SECRET)
            .apply()
    }

    /**
     * 检查是否已存储 AccessKey
     */
    fun hasAccessKey(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Checks only the two ciphertext entries; getAccessKey also needs both IVs and a
        // successful decrypt.
        return prefs.contains(KEY_ACCESS_KEY_ID) && prefs.contains(KEY_ACCESS_KEY_SECRET)
    }

    /**
     * 删除 KeyStore 中的密钥（谨慎使用）
     */
    fun deleteKey() {
        // Loads the keystore so the alias can be removed; the next save generates a new key.
        initKeyStore()
        keyStore?.deleteEntry(KEY_ALIAS)
    }
}
