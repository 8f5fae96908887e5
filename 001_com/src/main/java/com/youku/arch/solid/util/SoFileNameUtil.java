package com.youku.arch.solid.util;

/**
 * so文件名工具类.
 */
public class SoFileNameUtil {

    /**
     * 获取文件名. 如: /mnt/sdcard/libUCCore.so the result is libUCCore.so
     */
    public static String getFileName(String name) {
        return name.substring(name.lastIndexOf("/") + 1);
    }

    /**
     * 截取到第一个.之后两个字符, 如: libxxx.so.1.0 => libxxx.so
     */
    public static String getSoNameWithVersion(String name) {
        // Keeps the first dot plus two characters, e.g. "libxxx.so.1.0" has its dot at 6 and
        // yields "libxxx.so"; a name without a dot, or with less after it, stays whole.
        int dot = name.indexOf(".");
        return dot < 0 ? name : name.substring(0, Math.min(dot + 3, name.length()));
    }

    /**
     * 获取文件基础名：从文件开始到第一个.
     */
    public static String getSoBaseName(String name) {
        // The name must contain a dot, otherwise substring throws.
        int indexDot = name.indexOf(".");
        return name.substring(0, indexDot);
    }

    /**
     * 去掉前缀lib和后缀.so, 如: libxxx.so => xxx
     */
    public static String stripLibPrefixAndSuffix(String name) {
        // Assumes a 3-character prefix and suffix, e.g. "libxxx.so" gives "xxx"; names shorter
        // than 6 characters throw.
        return name.substring(3, name.length() - 3);
    }
}
