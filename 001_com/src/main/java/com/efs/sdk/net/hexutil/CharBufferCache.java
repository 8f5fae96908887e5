/*
 * Gives each thread one reusable char array and replaces it with a larger one only when a caller
 * asks for more than it holds.
 */
package com.efs.sdk.net.hexutil;

public final class CharBufferCache {
    private static final ThreadLocal<char[]> buffers = new ThreadLocal<>();

    public static char[] getCharBuffer(int minSize) {
        char[] buffer = (char[])buffers.get();
        if (buffer == null || buffer.length < minSize) {
            buffer = new char[minSize];
            buffers.set(buffer);
        }
        return buffer;
    }
}
