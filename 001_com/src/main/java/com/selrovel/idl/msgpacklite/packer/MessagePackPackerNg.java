/*
 * Implements the packer hooks on top of the msgpack-java MessagePacker, writing each value through
 * a buffered packer to the given OutputStream. Arrays and maps are written as headers that carry
 * the element count. Callers must therefore pass the exact size to the begin methods and then
 * write that many elements, two values per map entry; the end methods write nothing.
 */
package com.selrovel.idl.msgpacklite.packer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

public class MessagePackPackerNg extends AbstractPacker {
    private MessagePacker packer;

    public MessagePackPackerNg(OutputStream out) {
        // Sets a 2048-byte buffer and a small-string threshold of 1024 through the msgpack-java
        // PackerConfig; output may stay buffered until flush or close.
        packer = new MessagePack.PackerConfig().withBufferSize(2048).withSmallStringOptimizationThreshold(1024).newPacker(out);
    }

    @Override
    protected void writeBoolean(boolean v) throws IOException {
        packer.packBoolean(v);
    }

    @Override
    protected void writeByte(byte v) throws IOException {
        packer.packByte(v);
    }

    @Override
    protected void writeShort(short v) throws IOException {
        packer.packShort(v);
    }

    @Override
    protected void writeInt(int v) throws IOException {
        packer.packInt(v);
    }

    @Override
    protected void writeLong(long v) throws IOException {
        packer.packLong(v);
    }

    @Override
    protected void writeBigInteger(BigInteger v) throws IOException {
        packer.packBigInteger(v);
    }

    @Override
    protected void writeFloat(float v) throws IOException {
        packer.packFloat(v);
    }

    @Override
    protected void writeDouble(double v) throws IOException {
        packer.packDouble(v);
    }

    @Override
    protected void writeBytesRange(byte[] v, int off, int len) throws IOException {
        // The binary header with len comes first, then len bytes starting at off.
        packer.packBinaryHeader(len);
        packer.writePayload(v, off, len);
    }

    @Override
    protected void writeByteBuffer(ByteBuffer bb) throws IOException {
        int length = bb.remaining();
        if (bb.hasArray()) {
            packer.packBinaryHeader(length);
            // The index into the backing array is arrayOffset plus position, so offset 4 and
            // position 10 give 14; this branch leaves the buffer position unchanged, while bb.get
            // below advances it to the limit.
            packer.writePayload(bb.array(), bb.arrayOffset() + bb.position(), length);
        } else {
            byte[] v = new byte[length];
            bb.get(v);
            packer.packBinaryHeader(length);
            packer.addPayload(v);
        }
    }

    @Override
    protected void writeDate(Date d) throws IOException {
        // Stored as a plain long of milliseconds since the epoch, so readers see an integer, not a
        // timestamp extension.
        long time = d.getTime();
        packer.packLong(time);
    }

    @Override
    protected void writeString(String v) throws IOException {
        packer.packString(v);
    }

    @Override
    public Packer writeNil() throws IOException {
        packer.packNil();
        return this;
    }

    @Override
    public Packer writeArrayBegin(int size) throws IOException {
        packer.packArrayHeader(size);
        return this;
    }

    /**
     * Nothing is written because the header already fixed the count; check is ignored.
     */
    @Override
    public Packer writeArrayEnd(boolean check) throws IOException {
        return this;
    }

    @Override
    public Packer writeMapBegin(int size) throws IOException {
        packer.packMapHeader(size);
        return this;
    }

    @Override
    public Packer writeMapEnd(boolean check) throws IOException {
        return this;
    }

    @Override
    public void closePacker() {
        // close flushes buffered output and closes the stream; any IOException is swallowed and
        // never reaches the caller.
        try {
            packer.close();
        } catch (IOException e) {
            // ignore
        }
    }
}
