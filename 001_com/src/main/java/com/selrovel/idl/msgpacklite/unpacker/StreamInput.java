/*
 * Adapts an InputStream to the unpacker's Input, keeping a running count of consumed bytes that
 * hasMore compares with the caller's limit. Raw reads through read and readByte copy bytes
 * directly and count them at once. Fixed-width values are peeked through an 8-byte buffer wrapped
 * by a ByteBuffer, which reads big-endian by default: a get call fills only the bytes it needs,
 * and advance then counts them and empties the buffer. Each get must therefore be followed by
 * advance before the next get, or the next value starts from stale bytes.
 */
package com.selrovel.idl.msgpacklite.unpacker;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An Input reading from an InputStream that maintains a total number of bytes read
 * and handles binary reads through an internal buffer.
 *
 */
public class StreamInput implements Input {
    private final InputStream input;
    private byte[] buffer;
    private ByteBuffer byteBuffer;
    /**
     * Number of bytes currently held in buffer; they are not yet included in readByteCount.
     */
    private int bufferedCount;

    private int readByteCount = 0;

    private int limit = 0;

    /**
     * @param limit how many bytes should be read in parse
     */
    public StreamInput(final InputStream input, int limit) {
        this.input = input;
        buffer = new byte[8];
        byteBuffer = ByteBuffer.wrap(buffer);
        bufferedCount = 0;
        this.limit = limit;
    }

    @Override
    public boolean hasMore() {
        return this.readByteCount < this.limit;
    }

    @Override
    public int read(final byte[] b, int offset, int length) throws IOException {
        // Loops because InputStream.read may return fewer bytes than asked; a return of 0 or -1
        // ends with EOFException instead of looping forever.
        for(int remaining = length; remaining > 0;) {
            int readSize = input.read(b, offset, remaining);
            if(readSize <= 0) { throw new EOFException(); }
            addReadByteCount(readSize);

            remaining -= readSize;
            offset += readSize;
        }
        return length;
    }

    @Override
    public byte readByte() throws IOException {
        int next = input.read();
        if (next < 0) { throw new EOFException(); }
        incrementReadByteCount();
        return (byte) next;
    }

    @Override
    public void advance() {
        addReadByteCount(bufferedCount);
        bufferedCount = 0;
    }

    private void fillBuffer(int length) throws IOException {
        for (;;) {
            // Reads only the missing tail: with 1 byte buffered, fillBuffer(4) asks for 3 more
            // into buffer[1..3] and keeps the byte already there.
            if (bufferedCount >= length) {
                break;
            }
            int readSize = input.read(buffer, bufferedCount, length - bufferedCount);
            if (readSize < 0) { throw new EOFException(); }
            bufferedCount += readSize;
        }
    }

    @Override
    public byte getByte() throws IOException {
        fillBuffer(1);
        return buffer[0];
    }

    @Override
    public short getShort() throws IOException {
        fillBuffer(2);
        return byteBuffer.getShort(0);
    }

    @Override
    public int getInt() throws IOException {
        fillBuffer(4);
        return byteBuffer.getInt(0);
    }

    @Override
    public long getLong() throws IOException {
        fillBuffer(8);
        return byteBuffer.getLong(0);
    }

    @Override
    public float getFloat() throws IOException {
        fillBuffer(4);
        return byteBuffer.getFloat(0);
    }

    @Override
    public double getDouble() throws IOException {
        fillBuffer(8);
        return byteBuffer.getDouble(0);
    }

    @Override
    public int getReadByteCount() {
        return readByteCount;
    }

    @Override
    public void resetReadByteCount() {
        readByteCount = 0;
    }

    protected final void addReadByteCount(int added) {
        readByteCount += added;
    }

    protected final void incrementReadByteCount() {
        readByteCount++;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
