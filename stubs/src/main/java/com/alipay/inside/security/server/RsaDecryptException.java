/* Stand-in for the inside security server packing helpers (com.alipay.inside.security.server.*): the envelope format with platform crypto. See README. */
package com.alipay.inside.security.server;

/** The envelope's session key could not be decrypted with the private key. */
public class RsaDecryptException extends Exception {
    public RsaDecryptException() {
        super("RSA decrypt of the session key failed");
    }
}
