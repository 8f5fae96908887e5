/*
 * Builds and reads the hello reply, storing a result code, an expiry, a session id and a signature
 * as attributes of the inherited Packet. The session id and signature use the same framing as the
 * sequence header: AES encryption when a cipher is set, otherwise only Utils.pad block framing.
 * Each getter reverses whichever path its setter took. Checked crypto exceptions are rethrown as
 * RuntimeException, so callers handle no checked exceptions.
 */
package com.selrovel.lws.protocol;

import java.security.GeneralSecurityException;

public class HelloResponse extends Packet {

    public static interface Code {
        int OK = 200;
        int Unauthorized = 411;
        int EXPIRE = 410;
    }

    /**
     * packetId is handed to Packet as its version field.
     */
    public HelloResponse(StreamCipher cipher, int packetId) {
        super(cipher, packetId);
    }

    public HelloResponse(int packetId) {
        this(null, packetId);
    }

    public void setSessionId(byte[] sessionId) {
        if (cipher != null) {
            try {
                attributes.putBytes(Attributes.Name.SESSION_ID, cipher.aesEncrypt(sessionId));
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            attributes.putBytes(Attributes.Name.SESSION_ID, Utils.pad(sessionId, 0, sessionId.length));
        }
    }

    public void setSign(byte[] sign) {
        try {
            // The bytes come from the cipher's shared Signature object, so that object must have
            // been set up with initPrivateKey; the stored value is the signature, not the input.
            sign = cipher.sign(sign);
            if (cipher != null) {
                attributes.putBytes(Attributes.Name.SIGN, cipher.aesEncrypt(sign));
            } else {
                attributes.putBytes(Attributes.Name.SIGN, Utils.pad(sign, 0, sign.length));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setExpire(int expire) {
        attributes.putShort(Attributes.Name.EXPIRE, expire);
    }

    public int getExpire() {
        return attributes.getInt(Attributes.Name.EXPIRE);
    }

    public int getResult() {
        return attributes.getInt(Attributes.Name.RESULT);
    }

    public void setResult(int code) {
        attributes.putShort(Attributes.Name.RESULT, code);
    }

    /**
     * A missing or zero-length attribute yields null rather than an empty array; any other value
     * is decrypted or unpadded to undo setSessionId.
     */
    public byte[] getSessionId() {
        try {
            byte[] sessioinId = attributes.getBytes(Attributes.Name.SESSION_ID);
            if (sessioinId != null && sessioinId.length != 0) {
                if (cipher != null) {
                    sessioinId = cipher.aesDecrypt(sessioinId);
                } else {
                    sessioinId = Utils.unpad(sessioinId);
                }
            } else {
                sessioinId = null;
            }
            return sessioinId;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] getSign() {
        try {
            byte[] sign = attributes.getBytes(Attributes.Name.SIGN);
            if (cipher != null) {
                sign = cipher.aesDecrypt(sign);
            } else {
                sign = Utils.unpad(sign);
            }
            return sign;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
