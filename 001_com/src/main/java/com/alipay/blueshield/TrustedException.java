/*
 * Exception type that the trusted engine adapters throw. It carries a numeric code and an optional
 * message up to BlueShieldException.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldException;

public class TrustedException extends BlueShieldException {

    public TrustedException(int code) {
        super(code);
    }

    public TrustedException(int code, String message) {
        super(code, message);
    }
}
