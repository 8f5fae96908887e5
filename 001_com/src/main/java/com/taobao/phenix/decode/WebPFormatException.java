/*
 * Checked exception with a fixed message for WebP compressed data found to be incorrect.
 */
package com.taobao.phenix.decode;

import com.taobao.verify.Verifier;

public class WebPFormatException extends Exception {
    public WebPFormatException() {
        super("webp compress data is incorrect");
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
