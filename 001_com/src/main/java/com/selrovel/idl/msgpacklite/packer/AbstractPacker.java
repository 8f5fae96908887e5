/*
 * Adapts the public fluent Packer write overloads onto a smaller set of protected hooks that a
 * concrete encoder implements. Each write returns this, so calls can be chained. The boxed, array,
 * buffer, string and date overloads turn a null argument into writeNil before reaching any hook,
 * so those hooks never see null. The array and map end calls without arguments forward to their
 * boolean forms with true. Subclasses supply the typed hooks, writeNil, the begin and end methods
 * and closePacker; writeBytes is the only protected hook with a body.
 */
package com.selrovel.idl.msgpacklite.packer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

abstract public class AbstractPacker implements Packer {
    /**
     * Primitive overloads cannot receive null and go straight to their hook.
     */
    @Override
    public Packer write(boolean v) throws IOException {
        writeBoolean(v);
        return this;
    }

    @Override
    public Packer write(byte v) throws IOException {
        writeByte(v);
        return this;
    }

    @Override
    public Packer write(short v) throws IOException {
        writeShort(v);
        return this;
    }

    @Override
    public Packer write(int v) throws IOException {
        writeInt(v);
        return this;
    }

    @Override
    public Packer write(long v) throws IOException {
        writeLong(v);
        return this;
    }

    @Override
    public Packer write(float v) throws IOException {
        writeFloat(v);
        return this;
    }

    @Override
    public Packer write(double v) throws IOException {
        writeDouble(v);
        return this;
    }

    /**
     * Unboxing in the else branch is reached only for non-null values, so a null Boolean is
     * encoded as nil instead of throwing NullPointerException.
     */
    @Override
    public Packer write(Boolean v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeBoolean(v);
        }
        return this;
    }

    @Override
    public Packer write(Byte v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeByte(v);
        }
        return this;
    }

    @Override
    public Packer write(Short v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeShort(v);
        }
        return this;
    }

    @Override
    public Packer write(Integer v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeInt(v);
        }
        return this;
    }

    @Override
    public Packer write(Long v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeLong(v);
        }
        return this;
    }

    /**
     * BigInteger has its own hook, so values beyond long range can be written; the subclass
     * decides their encoding.
     */
    @Override
    public Packer write(BigInteger v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeBigInteger(v);
        }
        return this;
    }

    @Override
    public Packer write(Float v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeFloat(v);
        }
        return this;
    }

    @Override
    public Packer write(Double v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeDouble(v);
        }
        return this;
    }

    @Override
    public Packer write(byte[] v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeBytes(v);
        }
        return this;
    }

    /**
     * With a null array, off and len are ignored and nil is written.
     */
    @Override
    public Packer write(byte[] v, int off, int len) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeBytesRange(v, off, len);
        }
        return this;
    }

    @Override
    public Packer write(ByteBuffer v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeByteBuffer(v);
        }
        return this;
    }

    @Override
    public Packer write(String v) throws IOException {
        if (v == null) {
            writeNil();
        } else {
            writeString(v);
        }
        return this;
    }

    @Override
    public Packer write(Date d) throws IOException {
        if (d == null) {
            writeNil();
        } else {
            writeDate(d);
        }
        return this;
    }

    /**
     * Forwards with check set to true; what check means is left to the implementation of
     * writeArrayEnd(boolean).
     */
    @Override
    public Packer writeArrayEnd() throws IOException {
        writeArrayEnd(true);
        return this;
    }

    @Override
    public Packer writeMapEnd() throws IOException {
        writeMapEnd(true);
        return this;
    }

    protected abstract void writeBoolean(boolean v) throws IOException;

    protected abstract void writeByte(byte v) throws IOException;

    protected abstract void writeShort(short v) throws IOException;

    protected abstract void writeInt(int v) throws IOException;

    protected abstract void writeLong(long v) throws IOException;

    protected abstract void writeBigInteger(BigInteger v) throws IOException;

    protected abstract void writeFloat(float v) throws IOException;

    protected abstract void writeDouble(double v) throws IOException;

    protected abstract void writeByteBuffer(ByteBuffer bb) throws IOException;

    /**
     * Dates are handed over as objects, and the subclass chooses their form on the wire.
     */
    protected abstract void writeDate(Date d) throws IOException;

    /**
     * The default covers the whole array, so a 5-byte array becomes writeBytesRange(v, 0, 5); v is
     * non-null here because write(byte[]) filters out null.
     */
    protected void writeBytes(byte[] v) throws IOException {
        writeBytesRange(v, 0, v.length);
    }

    protected abstract void writeBytesRange(byte[] v, int off, int len) throws IOException;

    protected abstract void writeString(String v) throws IOException;

    /**
     * Releases the underlying encoder; it is declared without throws, so implementations must
     * handle their own I/O errors.
     */
    abstract public void closePacker();
}
