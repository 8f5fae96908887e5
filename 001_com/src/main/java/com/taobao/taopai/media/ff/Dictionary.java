/*
 * Holds a native key/value option set that CodecContext.open reads through the package-private
 * nPtr. Values are added one at a time with typed setters or in bulk from an options string, and
 * each call returns the native status code unchanged. close frees the native object once and
 * zeroes the pointer, after which every setter throws IllegalStateException.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;

public final class Dictionary implements Closeable {
    long nPtr;

    public Dictionary() {
        // A zero result leaves the dictionary unusable: every setter then throws
        // IllegalStateException.
        nPtr = nInitialize();
    }

    private void jniGuard() {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void close() {
        if (0 != nPtr) {
            nDispose(nPtr);
            nPtr = 0;
        }
    }

    @Override
    protected void finalize() {
        close();
    }

    public int parseString(String options) {
        // Uses "=" between key and value and ":" between pairs, so "g=30:bf=0" gives two entries,
        // g and bf.
        return parseString(options, DEFAULT_KEY_VALUE_SEP, DEFAULT_PAIRS_SEP);
    }

    public int parseString(String options, String kvsep, String pairsep) {
        jniGuard();

        // Nulls are rejected here so that none of the three strings reaches native code as null.
        if (null == options) {
            throw new NullPointerException();
        }
        if (null == kvsep) {
            throw new NullPointerException();
        }
        if (null == pairsep) {
            throw new NullPointerException();
        }

        return nParseString(nPtr, options, kvsep, pairsep);
    }

    public int set(String key, String value) {
        jniGuard();
        return nSet(nPtr, key, value);
    }

    public int set(String key, long value) {
        jniGuard();
        return nSetI(nPtr, key, value);
    }

    public int setRational(String key, int num, int den) {
        jniGuard();
        return nSetRational(nPtr, key, num, den);
    }

    /**
     * Stores width and height together under one key, such as video_size.
     */
    public int setSize(String key, int width, int height) {
        jniGuard();
        return nSetSize(nPtr, key, width, height);
    }

    public static final String DEFAULT_KEY_VALUE_SEP = "=";
    public static final String DEFAULT_PAIRS_SEP = ":";

    static private native void nDispose(long dict);

    static private native long nInitialize();

    static private native int nParseString(long dict, String options, String kvsep, String pairsep);

    static private native int nSet(long dict, String key, String value);

    static private native int nSetI(long dict, String key, long value);

    static private native int nSetRational(long dict, String key, int num, int den);

    static private native int nSetSize(long dict, String key, int num, int den);

}
