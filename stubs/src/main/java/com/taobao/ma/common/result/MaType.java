/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.common.result;

/** Kinds of code: QR codes and the bar-code kinds (products, parcels, medicine). */
public enum MaType {
    QR(0), PRODUCT(1), EXPRESS(2), MEDICINE(3);

    private final int type;

    MaType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
