/*
 * Gzip helpers that turn text into Base64 strings and gzip bytes back into text. compressString
 * and compressWithLength both compress the UTF-8 bytes of a string but differ in output: the first
 * emits plain gzip as unwrapped standard Base64, and the second adds a 4-byte little-endian length
 * prefix and uses the URL-safe alphabet. All three methods return an empty string instead of
 * throwing when an exception occurs.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @Description: GZip 压缩与解压工具类
 **/
public class GzipUtil {

    /**
     * 压缩字符串
     *
     * @param inputString
     * @return
     */
    public static String compressString(String inputString) {
        if (StringUtils2.isEmpty(inputString)) {
            return "";
        }

        String encodeStr = "";
        try {

            ByteArrayInputStream in = new ByteArrayInputStream(inputString.getBytes("utf-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzout = new GZIPOutputStream(out);

            int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                int len = in.read(buffer, 0, buffer.length);
                if (len == -1) {
                    break;
                } else {
                    gzout.write(buffer, 0, len);
                }
            }

            // close writes the gzip trailer, so out.toByteArray must come after it or the data
            // would be incomplete.
            gzout.flush();
            gzout.close();

            byte[] zipBuff = out.toByteArray();
            out.flush();
            out.close();
            in.close();

            // NO_WRAP keeps the whole Base64 text on one line.
            encodeStr = new String(Base64.encode(zipBuff, android.util.Base64.NO_WRAP));
        } catch (Exception e) {
            Logger2.logError("SEC_SDK-tool", e);
        }

        return encodeStr;
    }

    /**
     * 方法描述: 压缩数据
     *
     * @param str ;
     *
     * @return String ;
     */
    public static String compressWithLength(String str) {
        byte[] lengthBs = {};
        try {
            // The prefix holds str.length(), the UTF-16 char count rather than the UTF-8 byte
            // count; for example, "é" stores 1 while its UTF-8 form is 2 bytes. A null str throws
            // here and the method returns "".
            lengthBs = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length())
                    .array();

            // 基于内存的字节数组输出流
            ByteArrayOutputStream bos = new ByteArrayOutputStream(str.length());
            // GZIP 输出流, 核心
            GZIPOutputStream zipOut = new GZIPOutputStream(bos);
            zipOut.write(str.getBytes("UTF-8"));
            // Closing first completes the gzip stream before its bytes are copied.
            zipOut.close();
            bos.close();

            // 将长度字节和
            // 基于内存的字节数组输出流 的 字节数组合并
            byte[] result = new byte[bos.toByteArray().length + 4];
            System.arraycopy(lengthBs, 0, result, 0, 4);
            System.arraycopy(bos.toByteArray(), 0, result, 4, bos.toByteArray().length);

            // URL_SAFE alone swaps in - and _ but still breaks lines every 76 characters and
            // appends a newline.
            return android.util.Base64.encodeToString(result, android.util.Base64.URL_SAFE);
        } catch (Exception e) {
            Logger2.logError("SEC_SDK-tool", e);
            return "";
        }
    }

    /**
     * 方法描述: 解压缩数据
     *
     * @param b ;
     *
     * @return String ;
     */
    public static String decompress(byte[] b) {
        // Expects a raw gzip stream; output from compressWithLength must be Base64-decoded and its
        // 4-byte prefix dropped first.
        if ((b == null) || (b.length == 0))
            return "";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // 基于内存的字节数组输入流
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            GZIPInputStream zip = new GZIPInputStream(bais);
            // 数据缓冲区
            byte[] buf = new byte[256];
            int num = -1;
            while ((num = zip.read(buf)) >= 0) {
                bos.write(buf, 0, num);
            }
            // Decodes with the platform default charset; corrupt or non-gzip input ends in the
            // empty string below.
            String result = bos.toString();
            zip.close();
            bos.close();
            return result;
        } catch (Exception e) {
        }
        return "";
    }
}
