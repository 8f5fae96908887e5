/*
 * Data packet carrying application bytes. On send, toBytes places the attributes before the
 * payload and encrypts the whole body with AES when a cipher is set. For version above 0 it first
 * stores the sequence number and a payload checksum as the SEQ_CHECKSUM attribute. On receive,
 * parseAttributesLimit reverses these steps and restores seqNum and ackNum, so Context.decode can
 * check them.
 */
package com.selrovel.lws.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class Data extends Packet {
    /**
     * Starts as an empty array, so getEncodedLength and decode work before any payload is set.
     */
    public byte[] payload = new byte[0];


    public Data(int version) {
        super(version);
    }


    public Data(StreamCipher cipher, int version) {
        super(cipher, version);
    }

    @Override
    public void setAckNum(int value) {
        this.ackNum = value;
    }

    @Override
    public void setSeqNum(int value) {
        this.seqNum = value;
    }

    @Override
    public void setHeader(int seqNum, int ackNum) {
        this.seqNum = seqNum;
        this.ackNum = ackNum;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public int getEncodedLength() {
        return payload.length + attributes.encodedSize();
    }

    @Override
    public int getSeqNum() {
        return seqNum;
    }

    @Override
    public int getAckNum() {
        return ackNum;
    }

    @Override
    public void readHeader(byte[] seqChecksumValue) {
        super.parseHeader(seqChecksumValue);
    }


    @Override
    public byte[] toBytes() {
        if(version>0) {
            // ackNum carries the payload checksum here; it must be set before toHeaderBytes so the
            // attribute includes it.
            setAckNum(Utils.checksum(payload));
            attributes.putBytes(Attributes.Name.SEQ_CHECKSUM,toHeaderBytes());
        }

        // getEncodedLength is read after SEQ_CHECKSUM has been added, so the buffer has room for
        // it.
        ByteBuffer buf = ByteBuffer.allocate(getEncodedLength());
        attributes.writeTo(buf);
        buf.put(payload);
        ((Buffer) buf).flip();
        byte[] bytes = Utils.toArray(buf);
        if (cipher != null) {
            try {
                return  cipher.aesEncrypt(bytes);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            return Utils.pad(bytes, 0,bytes.length);
        }
    }

    public byte[] readSeqChecksum() {
        return payload;
    }

    @Override
    public void parseAttributes(byte[] buffer) {
        // With limit 0 the attribute loop runs no iteration, so the whole decoded body becomes
        // payload and no sequence or checksum is read.
        parseAttributesLimit(buffer,0);
    }


    @Override
    public void parseAttributesLimit(byte[] buffer,int limit) {
        byte[] raw = null;
        if (cipher != null) {
            try {
                raw = cipher.aesDecrypt(buffer);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            raw = Utils.unpad(buffer);
        }
        attributes.parseLimited(raw,limit);
        byte[] seqChecksumValue = attributes.getBytes(Attributes.Name.SEQ_CHECKSUM);
        if (seqChecksumValue != null) {
            parseHeader(seqChecksumValue);
        }
        // Attributes lie at the front of the decoded body, so their encoded size marks where the
        // payload begins.
        int attrSize = attributes.encodedSize();
        int bodySize = raw.length  - attributes.encodedSize();
        payload = new byte[bodySize];
        System.arraycopy(raw,attrSize,payload,0,bodySize);
    }
}
