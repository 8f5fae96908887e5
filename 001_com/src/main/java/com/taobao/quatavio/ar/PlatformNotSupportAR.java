/*
 * Signals that AR is unavailable because Android is below 7.0.
 */
package com.taobao.quatavio.ar;

import com.google.ar.core.exceptions.UnavailableException;

public class PlatformNotSupportAR extends UnavailableException {
    public PlatformNotSupportAR() {
    }

    public PlatformNotSupportAR(String msg) {
        super(msg);
    }
}
