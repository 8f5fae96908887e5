/*
 * Unchecked error that FileReader.read throws when opening or reading fails.
 */
package com.taobao.monitor.impl.data.cpu;

public class ParseException extends RuntimeException {
    ParseException(String detailMessage) {
        super(detailMessage);
    }
}
