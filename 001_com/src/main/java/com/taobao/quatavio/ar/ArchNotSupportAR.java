/*
 * Signals that AR is unavailable because the runtime is not 64-bit.
 */
package com.taobao.quatavio.ar;

import com.google.ar.core.exceptions.UnavailableException;

public class ArchNotSupportAR extends UnavailableException {
    public ArchNotSupportAR() {
    }

    public ArchNotSupportAR(String msg) {
        super(msg);
    }
}
