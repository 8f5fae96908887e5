/*
 * Wraps the creation, filling and closing of Android MemoryFile objects and reaches hidden
 * MemoryFile members by reflection. newMemoryFileWithInputStream creates a non-purgeable file with
 * safelyNewMemoryFile and copies the stream into it in 4 KB chunks. On a failure it closes the
 * file through safelyCloseMemoryFile and returns null. The descriptor, size and address helpers
 * each look up their reflective member once and cache it in a static field. They return null, -1
 * or 0 when the lookup or call fails.
 */
package com.taobao.phenix.decode;

import android.os.MemoryFile;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.verify.Verifier;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemoryFileHelper {
    /**
     * Reflective members are resolved on first use and reused by later calls; each stays null
     * until then, and stays null if the lookup throws.
     */
    private static Method sGetFdMethod;
    private static Method sGetSizeMethod;
    private static Field sAddressField;
    private static Boolean sSupportCompletely;

    public MemoryFileHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 新建 MemoryFile
     * @param name MemoryFile 名
     * @param length MemoryFile 长度
     * @return MemoryFile 实例
     */
    public static MemoryFile safelyNewMemoryFile(String name, int length) {
        MemoryFile memoryFile = null;
        try {
            memoryFile = new MemoryFile(name, length);
            // Purging is disabled so the system cannot discard the contents while they are in use;
            // safelyCloseMemoryFile turns it back on before closing.
            memoryFile.allowPurging(false);
        } catch (IOException e) {
            // A failure to create or pin the file is logged and yields null, so callers must
            // null-check the result.
            Logger.e("PHENIX.ALL", "[MemoryFile] safelyNewMemoryFile err:%s", e.getMessage());
        }
        return memoryFile;
    }

    /**
     * 读取 InputStream 转为 MemoryFile
     * @param is 需要读取的 InputStream
     * @param mem_size 控制len
     * @return MemoryFile 实例
     */
    public static MemoryFile newMemoryFileWithInputStream(InputStream is, int mem_size) {
        // Passing no EncodedImage skips WebP alpha detection.
        return newMemoryFileWithInputStream(is, mem_size, null);
    }

    public static MemoryFile newMemoryFileWithInputStream(InputStream is, int mem_size, EncodedImage outputImage) {
        // A null stream or a size of zero or less returns null without reading or closing the
        // stream.
        if (is != null && mem_size > 0) {
            MemoryFile memoryFile = safelyNewMemoryFile(null, mem_size);
            if (memoryFile != null) {
                OutputStream os = memoryFile.getOutputStream();
                int len = -1;
                int offset = 0;
                try {
                    byte[] bytes;
                    // Borrows a 4 KB buffer from the shared pool when one exists and returns it
                    // after the copy loop.
                    if (Phenix.instance().getByteArrayPool() != null) {
                        bytes = Phenix.instance().getByteArrayPool().getBuf(1024*4);
                    } else {
                        bytes = new byte[1024*4];
                    }
                    // Only the first chunk read is checked for WebP alpha, since the header sits
                    // at the start; if that chunk holds under 21 bytes, the check gives false.
                    boolean detectWebpAlpha = outputImage != null;
                    // Stops at end of stream or before writing a chunk that would push the total
                    // past mem_size. With mem_size 5000, a first 4096-byte read is written, but a
                    // second 4096-byte read would reach 8192, so the loop exits with len still
                    // 4096.
                    while ((len = is.read(bytes)) != -1 && (offset + len) <= mem_size) {
                        if (detectWebpAlpha) {
                            outputImage.setWebpWithAlpha(ImageFormatChecker.isExtendedWebpHeaderWithAlpha(bytes, len));
                            detectWebpAlpha = false;
                        }
                        os.write(bytes, 0, len);
                        offset += len;
                    }
                    if (Phenix.instance().getByteArrayPool() != null) {
                        Phenix.instance().getByteArrayPool().putBuf(bytes);
                    }
                    // len is -1 only when the stream ended; any other value means the data
                    // exceeded mem_size, and the exception routes it to the catch block that
                    // discards the file. A stream shorter than mem_size succeeds, with the unused
                    // tail left in the file.
                    if (len != -1) {
                        throw new IndexOutOfBoundsException();
                    }
                } catch (Exception e) {
                    Logger.e("PHENIX.ALL", "[MemoryFile] new memory file from response stream %s:%s content-length:%d url:%s"
                            ,e instanceof IOException ? "IOException" :
                            e instanceof IndexOutOfBoundsException ? "IndexOutOfBoundsException" : "UnknownException",
                                    e.getMessage(), mem_size, outputImage != null ? outputImage.getUrl() : "");
                    // Any failure frees the memory file and returns null, so no partly filled file
                    // reaches the caller.
                    safelyCloseMemoryFile(memoryFile);
                    return null;
                } finally {
                    try {
                        // Runs on both success and failure, so once a memory file exists the input
                        // stream is closed and callers cannot reuse it.
                        is.close();
                    } catch (IOException e) {
                        //skip
                    }
                }
                // The caller owns the returned file and should release it with
                // safelyCloseMemoryFile.
                return memoryFile;
            }
        }
        return null;
    }

    /**
     * 安全的关闭 MemoryFile
     */
    public static void safelyCloseMemoryFile(MemoryFile memoryFile) {
        // Null is ignored; a failure to re-enable purging is logged and the file is still closed.
        if(memoryFile != null) {
            try {
                memoryFile.allowPurging(true);
            } catch (IOException e) {
                Logger.e("PHENIX.ALL", "[MemoryFile] safelyCloseMemoryFile allowPurging true err:%s", e.getMessage());
            }
            memoryFile.close();
        }
    }

    /**
     * 安全的获得 MemoryFile 中 FileDescriptor
     * @param memoryFile 需要读取的 MemoryFile
     * @return FileDescriptor 实例
     */
    @SuppressWarnings("unused")
    public static FileDescriptor getMemoryFileDescriptor(MemoryFile memoryFile) {
        FileDescriptor memoryFileDescriptor = null;
        if(memoryFile == null) {
            return null;
        }
        try {
            if (sGetFdMethod == null) {
                sGetFdMethod = MemoryFile.class.getMethod("getFileDescriptor");
                sGetFdMethod.setAccessible(true);
            }
            // The result stays null when reflection or the call fails.
            memoryFileDescriptor = (FileDescriptor) sGetFdMethod.invoke(memoryFile);
        } catch (Exception e) {
             Logger.e("PHENIX.ALL", "[MemoryFile] getFileDescriptorFromMemoryFile err:%s", e.getMessage());
        }
        return memoryFileDescriptor;
    }

    public static Integer getMemoryFileSize(FileDescriptor fd) {
        Integer result = -1;
        if(fd == null) {
            return result;
        }
        try {
            if (sGetSizeMethod == null) {
                sGetSizeMethod = MemoryFile.class.getMethod("getSize", FileDescriptor.class);
                sGetSizeMethod.setAccessible(true);
            }
            // getSize is called as a static method, so the receiver is null; -1 means no
            // descriptor or a failed lookup.
            result = (Integer)sGetSizeMethod.invoke(null, fd);
        } catch (Exception e) {
            Logger.e("PHENIX.ALL", "[MemoryFile] getMemoryFileSize err:%s", e.getMessage());
        }
        return result;
    }

    public static long getMemoryFileAddress(MemoryFile memoryFile) {
        long result = 0;
        if(memoryFile == null) {
            return result;
        }
        try {
            if (sAddressField == null) {
                // Reads the private mAddress field directly; 0 is returned for a null file or a
                // field that cannot be found or read.
                sAddressField = MemoryFile.class.getDeclaredField("mAddress");
                sAddressField.setAccessible(true);
            }
            result = (long) sAddressField.getLong(memoryFile);
        } catch (Exception e) {
            Logger.e("PHENIX.ALL", "[MemoryFile] getMemoryFileAddress err:%s", e.getMessage());
        }
        return result;
    }

    public static boolean isSupportCompletely() {
        // Returns false in every case without consulting the cached reflective members.
        return false;
    }
}
