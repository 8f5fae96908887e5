/*
 * Control packet for heartbeats and out-of-band data. HEARTBEAT holds 0 for ping and 1 for pong,
 * and EXTRA carries arbitrary bytes, AES-encrypted when a cipher is set.
 */
package com.selrovel.lws.protocol;

import java.security.GeneralSecurityException;

public class ControlRequest extends Packet {

    public ControlRequest(int version) {
        super(version);
    }

    public ControlRequest(StreamCipher cipher, int version) {
        super(cipher, version);
    }

    public boolean isPing() {
        // getInt returns -1 when HEARTBEAT is absent, so such a packet is neither ping nor pong.
        return attributes.getInt(Attributes.Name.HEARTBEAT)==0;
    }

    public boolean isPong() {
        return attributes.getInt(Attributes.Name.HEARTBEAT)==1;
    }

    public void setPing() {
        attributes.putShort(Attributes.Name.HEARTBEAT,0);
    }

    public void setPong() {
        attributes.putShort(Attributes.Name.HEARTBEAT,1);
    }

    public void setExtra(byte[] value) {
        // A null value leaves the packet without EXTRA; encryption errors surface as
        // RuntimeException.
        if(value==null){
            return;
        }
        if (cipher != null) {
            try {
                attributes.putBytes(Attributes.Name.EXTRA, cipher.aesEncrypt(value));
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            attributes.putBytes(Attributes.Name.EXTRA, value);
        }
    }

    /**
     * Returns the decrypted EXTRA value, or null when there is none; ClientContext uses the null
     * case to fall through to the heartbeat checks.
     */
    public byte[] readSeqChecksum() {
        byte[] value = attributes.getBytes(Attributes.Name.EXTRA);
        if (cipher != null && value != null) {
            try {
                return  cipher.aesDecrypt(value);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }else{
            return value;
        }

    }
}
