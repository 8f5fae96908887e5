/* Stand-in for the QR writer SDK (com.taobao.xcode.szxing.*): encoding handed on to ZXing. See README. */
package com.taobao.xcode.szxing;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }

    public WriterException(Throwable cause) {
        super(cause);
    }
}
