/* Stand-in for the Security Guard SDK (com.alibaba.wireless.security.open): a device without the secure element; stores keep values in memory, keys and signatures are absent. */
package com.alibaba.wireless.security.open;

/** A Security Guard failure, with its error code. */
public class SecException extends Exception {
    /** Error code of a key, token or signature the device does not hold. */
    public static final int NO_DATA = 1;

    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
