package com.selrovel.idl.msgpacklite.unpacker;

import java.io.Closeable;
import java.io.IOException;

/**
 * Bytes for the unpacker. The get* methods read a value without consuming it; advance() then
 * consumes what the last get read. The read count is kept for size limits.
 */
public interface Input extends Closeable {
    boolean hasMore();

    int read(byte[] b, int offset, int length) throws IOException;

    byte readByte() throws IOException;

    void advance();

    byte getByte() throws IOException;

    short getShort() throws IOException;

    int getInt() throws IOException;

    long getLong() throws IOException;

    float getFloat() throws IOException;

    double getDouble() throws IOException;

    int getReadByteCount();

    void resetReadByteCount();
}
