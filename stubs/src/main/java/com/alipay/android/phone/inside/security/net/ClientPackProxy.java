/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.security.net;

/**
 * Packs and unpacks the payloads of one channel. The channel keys are the gateway's and are not
 * part of this app, so payloads pass through unchanged (a copy).
 */
public class ClientPackProxy {

    private final ClientPackEnum channel;

    public ClientPackProxy(ClientPackEnum channel) {
        this.channel = channel;
    }

    public byte[] encrypt(byte[] content) throws Exception {
        return content == null ? null : content.clone();
    }

    public byte[] decrypt(byte[] content) throws Exception {
        return content == null ? null : content.clone();
    }
}
