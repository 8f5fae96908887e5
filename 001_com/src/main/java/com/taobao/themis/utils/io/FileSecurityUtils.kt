/*
 * Produces lowercase hex MD5 and SHA-1 digests of strings, plus the byte-to-hex encoder that
 * FileExtKt.getDigest also uses. Both hashes return null for empty text or when the algorithm
 * cannot be obtained. They turn text into bytes differently: getMD5 keeps only the low 8 bits of
 * each char, while getSHA1 encodes as UTF-8, so non-ASCII text is hashed over different bytes.
 */
package com.taobao.themis.utils.io

import android.text.TextUtils
import java.security.MessageDigest
import java.util.Locale
import kotlin.jvm.JvmStatic

object FileSecurityUtils {

    /**
     * 对字符串进行MD5运算
     */
    @JvmStatic
    fun getMD5(text: String): String? {
        if (TextUtils.isEmpty(text)) {
            return null
        }
        val digest = try {
            MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return null
        val chars = text.toCharArray()
        val bytes = ByteArray(chars.size)
        for (i in chars.indices) {
            // Keeps only the low 8 bits of each UTF-16 char: 'é' (0xE9) becomes the one byte 0xE9,
            // whereas UTF-8 would give two bytes.
            bytes[i] = chars[i].code.toByte()
        }
        val hash = digest.digest(bytes)
        val hexString = StringBuffer()
        val hashSize = hash.size
        for (index in 0 until hashSize) {
            val b = hash[index]
            // Masking maps the signed byte into 0..255, so -1 becomes 255, "ff"; values under 16
            // get a leading zero, so 10 becomes "0a".
            val hex = b.toInt() and 255
            if (hex < 16) {
                hexString.append("0")
            }
            hexString.append(Integer.toHexString(hex))
        }
        return hexString.toString()
    }

    /**
     * 将数组转换成16进制字符串
     */
    @JvmStatic
    fun bytes2Hex(bytes: ByteArray): String {
        // Two hex digits per byte, built by concatenation: [0x0F, 0xA0] gives "0fa0".
        var des = ""
        var tmp: String? = null
        for (i in bytes.indices) {
            tmp = (Integer.toHexString(bytes[i].toInt() and 255))
            val tmpSize = tmp!!.length
            des += if (tmpSize == 1) {
                "0$tmp"
            } else {
                tmp
            }
        }
        return StringBuilder(des).toString().lowercase(Locale.ENGLISH).trim()
    }

    @JvmStatic
    fun getSHA1(text: String): String? {
        var result = ""
        if (TextUtils.isEmpty(text)) {
            return null
        } else {
            val digest = try {
                MessageDigest.getInstance("SHA-1")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return if (digest == null) {
                null
            } else {
                // Kotlin's toByteArray uses UTF-8 by default.
                val bytes = text.toByteArray()
                digest.update(bytes, 0, bytes.size)
                val sha1Hash = digest.digest()
                result = bytes2Hex(sha1Hash)
                return result
            }
        }
    }
}
