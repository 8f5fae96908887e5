/*
 * Declares the MessagePack writer that packed messages go through. Scalars come as primitive and
 * boxed overloads; byte arrays, buffers, strings and dates have writes of their own. An array is
 * written as writeArrayBegin(size), then that many values, then writeArrayEnd. A map is written as
 * writeMapBegin(size), then that many key-then-value pairs, then writeMapEnd. Failures of the
 * output surface as IOException from any write.
 */
package com.selrovel.idl.msgpacklite.packer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/** Writes values in MessagePack form; each write returns the packer for chaining. */
public interface Packer {
    Packer write(boolean v) throws IOException;

    Packer write(byte v) throws IOException;

    Packer write(short v) throws IOException;

    Packer write(int v) throws IOException;

    Packer write(long v) throws IOException;

    Packer write(float v) throws IOException;

    Packer write(double v) throws IOException;

    Packer write(Boolean v) throws IOException;

    Packer write(Byte v) throws IOException;

    Packer write(Short v) throws IOException;

    Packer write(Integer v) throws IOException;

    Packer write(Long v) throws IOException;

    Packer write(BigInteger v) throws IOException;

    Packer write(Float v) throws IOException;

    Packer write(Double v) throws IOException;

    Packer write(byte[] v) throws IOException;

    /**
     * Writes len bytes of v, starting at index off.
     */
    Packer write(byte[] v, int off, int len) throws IOException;

    Packer write(ByteBuffer v) throws IOException;

    Packer write(String v) throws IOException;

    Packer write(Date d) throws IOException;

    /**
     * Writes the MessagePack nil value.
     */
    Packer writeNil() throws IOException;

    /**
     * Opens an array of size elements; the values that follow fill it until writeArrayEnd.
     */
    Packer writeArrayBegin(int size) throws IOException;

    Packer writeArrayEnd() throws IOException;

    Packer writeArrayEnd(boolean check) throws IOException;

    /**
     * Opens a map whose size counts key-value pairs, not single values.
     */
    Packer writeMapBegin(int size) throws IOException;

    Packer writeMapEnd() throws IOException;

    Packer writeMapEnd(boolean check) throws IOException;

    /**
     * Ends use of the packer; it throws no IOException, unlike the writes.
     */
    void closePacker();
}
