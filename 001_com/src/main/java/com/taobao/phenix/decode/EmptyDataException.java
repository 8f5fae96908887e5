package com.taobao.phenix.decode;

/**
 * Thrown when the encoded data to decode is empty.
 */
public class EmptyDataException extends Exception {
    public EmptyDataException() {
        // The message is fixed, and no cause is attached.
        super("encoded data is null");
    }
}
