/*
 * Holds a scan result string and an optional color type; the one-argument constructor leaves
 * colorType at 0.
 */
package com.taobao.quatavio.aliweex.event;

public class ScanResultEvent {
    private String data;
    private int colorType;

    public ScanResultEvent(String event) {
        data = event;
    }

    public int getColorType() {
        return colorType;
    }

    public String getData() {
        return data;
    }

    public ScanResultEvent(String event, int colorType) {
        data = event;
        this.colorType = colorType;
    }
}
