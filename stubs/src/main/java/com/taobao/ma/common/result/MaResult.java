/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.common.result;

public class MaResult {
    private final MaType type;
    private final String text;

    public MaResult(MaType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MaType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
