/*
 * Base of every protocol message: an attribute set plus sequence and acknowledgement numbers, with
 * an optional StreamCipher. setHeader writes the two numbers into the SEQ_CHECKSUM attribute,
 * AES-encrypted or only padded. getSeqNum and getAckNum decode that attribute again on each call,
 * so once it exists it overrides the plain fields. readHeader decodes with whatever cipher is set
 * at read time, so the writer and the reader need the same cipher, or both need none. toBytes
 * serialises only the attributes.
 */
package com.selrovel.lws.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public abstract class Packet {

    public static interface Type {
        int RESP = 0;
        int REQ = 1;
        int CONTROL = 2;
        int DATA = 3;
    }

    /**
     * Null selects plain pad framing instead of AES when the header is encoded or decoded.
     */
    public StreamCipher cipher;
    /** The protocol version the packet is written in (0: unversioned). */
    public int version;
    public final Attributes attributes = new Attributes();
    public int seqNum = 0;
    public int ackNum = 0;

    public Packet(StreamCipher cipher, int version) {
        this.cipher = cipher;
        this.version = version;
    }

    public Packet(int version) {
        this(null, version);
    }

    private void readSeqChecksum() {
        byte[] checksum = attributes.getBytes(Attributes.Name.SEQ_CHECKSUM);
        if (checksum != null) {
            readHeader(checksum);
        }
    }

    public void parseAttributes(byte[] buffer) {
        parseAttributesLimit(buffer, Integer.MAX_VALUE);
    }

    public void parseAttributesLimit(byte[] buffer, int limit) {
        attributes.parseLimited(buffer, limit);
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public void setAckNum(int ackNum) {
        this.ackNum = ackNum;
    }

    /**
     * Expects at least four bytes holding two big-endian unsigned shorts, so both numbers come out
     * in the range 0..65535.
     */
    public void parseHeader(byte[] buffer) {
        seqNum = Utils.readUnsignedShortAt(buffer, 0, 2);
        ackNum = Utils.readUnsignedShortAt(buffer, 2, 2);
    }

    public void readHeader(byte[] checksum) {
        try {
            if (cipher != null) {
                checksum = cipher.aesDecrypt(checksum);
            } else {
                checksum = Utils.unpad(checksum);
            }
            parseHeader(checksum);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * For example, setHeader(70000, 1) keeps 70000 in the field, but toHeaderBytes truncates it to
     * 4464, and the next getSeqNum reads the attribute and returns 4464. Without a cipher, the
     * four header bytes pad to one 16-byte block.
     */
    public void setHeader(int seqNum, int ackNum) {
        this.seqNum = seqNum;
        this.ackNum = ackNum;
        try {
            if (cipher != null) {
                attributes.putBytes(Attributes.Name.SEQ_CHECKSUM, cipher.aesEncrypt(toHeaderBytes()));
            } else {
                attributes.putBytes(Attributes.Name.SEQ_CHECKSUM, Utils.pad(toHeaderBytes(), 0, 2 * Utils.SHORT_SIZE));
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches the exact runtime class, so a subclass of one of the four packet classes throws; the
     * codes mirror PacketFactory.createPacket.
     */
    public int getType() {
        int type;
        final Class<? extends Packet> clazz = this.getClass();
        if (clazz == HelloResponse.class) {
            type = Type.RESP;
        } else if (clazz == HelloRequest.class) {
            type = Type.REQ;
        } else if (clazz == ControlRequest.class) {
            type = Type.CONTROL;
        } else if (clazz == Data.class) {
            type = Type.DATA;
        } else {
            throw new RuntimeException("Unregistered packet type: " + clazz);
        }
        return type;
    }

    public int getAckNum() {
        readSeqChecksum();
        return ackNum;
    }

    public int getSeqNum() {
        readSeqChecksum();
        return seqNum;
    }

    public int getEncodedLength() {
        return attributes.encodedSize();
    }

    public byte[] toHeaderBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putShort((short) seqNum);
        buffer.putShort((short) ackNum);
        ((Buffer) buffer).flip();
        return Utils.toArray(buffer);
    }

    /**
     * The buffer is sized by getEncodedLength and then flipped, so toArray copies exactly the
     * written bytes.
     */
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(getEncodedLength());
        attributes.writeTo(buffer);
        ((Buffer) buffer).flip();
        return Utils.toArray(buffer);
    }

    public void setCipher(StreamCipher cipher) {
        this.cipher = cipher;
    }

    public int getAttributeCount() {
        return attributes.count();
    }
}
