/*
 * Handshake request that the client fills with its key or session id, device name, user agent and
 * related values. It carries only attributes, and toBytes writes them without encrypting the body.
 * setKey RSA-encrypts the AES key when a cipher is present, and readSeqChecksum reverses that step
 * to recover the key.
 */
package com.selrovel.lws.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class HelloRequest extends Packet {


    public HelloRequest(int version) {
        super(version);
    }

    public HelloRequest(StreamCipher cipher,int version) {
        super(cipher,version);
    }

    /**
     * Keeps every address in one VIA string joined by commas: adding "a" and then "b" gives "a,b".
     */
    public void addVia(String ip) {
        String value = attributes.getString(Attributes.Name.VIA);
        if(value==null){
            attributes.putString(Attributes.Name.VIA, ip);
        }else {
            attributes.putString(Attributes.Name.VIA, value + "," + ip);
        }
    }

    /**
     * Without a cipher the key is only padded, and readSeqChecksum strips that padding with
     * Utils.unpad.
     */
    public void setKey(byte[] bytes) {
        try {
            if (cipher != null) {
                attributes.putBytes(Attributes.Name.KEY, cipher.rsaEncrypt(bytes));
            } else {
                attributes.putBytes(Attributes.Name.KEY, Utils.pad(bytes,0,bytes.length));
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public void setRealIp(String ip) {
        attributes.putString(Attributes.Name.REALIP, ip);
    }

    public void setSni(String value) {
        attributes.putString(Attributes.Name.SNI, value);
    }

    public void setUserAgent(String value) {
        attributes.putString(Attributes.Name.USER_AGENT, value);
    }

    public void setSessionId(byte[] value) {
        attributes.putBytes(Attributes.Name.SESSION_ID, value);
    }

    /**
     * Throws a RuntimeException when KEY is absent, as in a resumed hello that sent only a session
     * id.
     */
    public byte[] readSeqChecksum() {
        try {
            byte[] keyValue = attributes.getBytes(Attributes.Name.KEY);
            if (keyValue == null) {
                throw new RuntimeException("hello request key empty");
            }
            if (cipher != null) {
                return cipher.rsaDecrypt(keyValue);
            } else {
                return Utils.unpad(keyValue);
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public String getRealIp() {
        return attributes.getString(Attributes.Name.REALIP);
    }

    public byte[] getSessionId() {
        return attributes.getBytes(Attributes.Name.SESSION_ID);
    }

    public String getSni() {
        return attributes.getString(Attributes.Name.SNI);
    }

    public String getUserAgent() {
        return attributes.getString(Attributes.Name.USER_AGENT);
    }

    public String getVia() {
        return attributes.getString(Attributes.Name.VIA);
    }

    /**
     * No sequence header or checksum is added here, and the buffer is exactly getEncodedLength
     * bytes long.
     */
    @Override
    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(getEncodedLength());
        attributes.writeTo(buf);
        ((Buffer) buf).flip();
        return Utils.toArray(buf);
    }


}
