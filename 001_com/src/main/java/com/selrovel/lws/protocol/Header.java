/*
 * Four-byte frame header. The first short holds a 4-bit type and a 12-bit body length, and the
 * second holds a 2-bit version and 6-bit flags, which ClientSideCodec fills with the attribute
 * count.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;

public class Header {
    public static final int SIZE = 4;
    public int version;
    public int type;
    public int length;
    public int flags;

    public Header(int version,int type, int length, int flags) {
        this.version = version;
        this.type = type;
        this.length = length;
        this.flags = flags;
    }

    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(4);
        // For example, type 2 with length 100 gives 0x2064.
        short value = (short) ((this.type << 12) | this.length);
        buf.putShort(value);
        // For version 0 the second short stays zero, but the header is still 4 bytes long.
        if (version > 0) {
            value = (short) ((this.version << 14) | (this.flags << 8));
            buf.putShort(value);
        }
        return buf.array();
    }

    public static Header parse(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new IllegalArgumentException("header byte array mismatched");
        }
        short firstValue = Utils.readShortAt(buffer, 0, 2);
        short secValue = Utils.readShortAt(buffer, 2, 2);
        int version = (secValue >> 14) & 0x3;
        int type = (short) ((0xF000 & firstValue) >> 12);
        int length = 0x0FFF & firstValue;
        // For example, a second short of 0x4300 gives version 1 and flags 3; the masks drop the
        // sign bits that shifting a short brings in.
        int flags = (secValue >> 8) & 0x3F;
        return new Header(version, type, length, flags);
    }
}
