/*
 * File extension helpers for deleting a tree, summing its size, reading its modification time and
 * hashing its contents. Both deletion helpers refuse the filesystem root. getDigest streams the
 * file through a buffer borrowed from IOUtils while holding a per-path read lock from
 * ReadWriteLockMap. It releases the lock, returns the buffer and closes the stream in finally.
 */
@file:JvmName("FileExtKt")

package com.taobao.themis.utils.io

import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Date

fun File.deleteRecursive(): Boolean {
    // A missing file counts as already deleted; a path of "/" is reported as success without
    // deleting anything.
    if (!exists() || TextUtils.equals("/", absolutePath)) {
        return true
    }

    var ret = true
    if (isFile) {
        return deleteSafely()
    }

    // listFiles gives null for an unreadable directory; that is reported as success and the
    // directory itself is left in place.
    val files = listFiles() ?: return true
    for (file in files) {
        // `and` does not short-circuit, so every child is still attempted after a failure.
        ret = ret and file.deleteRecursive()
    }
    ret = ret and deleteSafely()
    return ret
}

fun File.deleteSafely(): Boolean {
    return if (!exists()) {
        false
    } else {
        val isRoot = try {
            // The canonical check also catches a path that resolves to root through links; a
            // canonicalPath error returns false.
            TextUtils.equals(canonicalPath, "/") || TextUtils.equals(absolutePath, "/")
        } catch (e: Exception) {
            return false
        }
        if (isRoot) false else delete()
    }
}

fun File.size(): Long {
    if (!exists()) {
        return 0L
    }
    if (isFile) {
        return this.length()
    }
    var size = 0L
    // A null listing adds nothing to the total.
    val files = listFiles()
    if (files != null) {
        for (file in files) {
            size += file.size()
        }
    }
    return size
}

fun File.getCreateTime(): Long {
    if (!exists()) {
        return 0L
    }
    // The result is the last-modified time in milliseconds, or 0 for a missing file.
    return Date(lastModified()).time
}

fun File.getDigest(digest: String): String? {
    return if (!exists() || isDirectory) {
        null
    } else {
        // A 2048-byte buffer; it must go back through returnBuf, which finally does.
        val byte = IOUtils.getBuf(8 * 256)
        val lockKey = path
        ReadWriteLockMap.getReadLock(lockKey)
        var fis: FileInputStream? = null
        return try {
            fis = FileInputStream(this)
            try {
                val messageDigest = MessageDigest.getInstance(digest) ?: return null
                var readb: Int
                do {
                    // read returns -1 at end of file, which ends the loop.
                    readb = fis.read(byte)
                    if (readb > 0) {
                        messageDigest.update(byte, 0, readb)
                    }
                } while (readb > 0)

                val messageDigestValue = messageDigest.digest()
                val result = FileSecurityUtils.bytes2Hex(messageDigestValue)
                if (result != null && result.isNotEmpty()) {
                    return result.toString().trim()
                }
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            ReadWriteLockMap.releaseLock(lockKey)
            IOUtils.returnBuf(byte)
            IOUtils.closeQuietly(fis)
        }
    }
}

fun File.getSha1(): String? {
    return getDigest("SHA-1")
}

fun File.getMD5(): String? {
    return getDigest("MD5")
}
