/* Stand-in for the QR writer SDK (com.taobao.xcode.szxing.*): encoding handed on to ZXing. See README. */
package com.taobao.xcode.szxing.qrcode;

import android.graphics.Bitmap;

/** How a QR code is drawn: an optional logo in its middle. */
public class Option {
    private Bitmap logo;

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public Bitmap getLogo() {
        return logo;
    }
}
