/*
 * Encrypts and decrypts byte arrays by handing them to a proxy set to the LOG channel. Exceptions
 * from the proxy reach the caller unchanged.
 */
package com.alipay.android.phone.inside.security;

import com.alipay.android.phone.inside.security.net.ClientPackEnum;
import com.alipay.android.phone.inside.security.net.ClientPackProxy;

public class InsideLogPack {

    private ClientPackProxy mPackProxy = new ClientPackProxy(ClientPackEnum.LOG);

    public byte[] decrypt(byte[] content) throws Exception {
        return mPackProxy.decrypt(content);
    }

    public byte[] encrypt(byte[] content) throws Exception {
        return mPackProxy.encrypt(content);
    }

}
