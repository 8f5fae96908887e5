package com.alibaba.android.fancy;

/** No adapter delegate accepts an item (and there is no fallback delegate). */
public class DelegateNotFoundException extends RuntimeException {
    public DelegateNotFoundException(String message) {
        super(message);
    }
}
