/*
 * Reads a long from the file at a path through native code, passing the caller's default along; a
 * null path throws NullPointerException.
 */
package com.taobao.tixel.io;

import androidx.annotation.NonNull;

public class FileContent {

    public static long readLong(@NonNull String path, long defaultValue) {
        if (null == path) {
            throw new NullPointerException();
        }

        return nReadLong(path, defaultValue);
    }

    private static native long nReadLong(String path, long defaultValue);
}
