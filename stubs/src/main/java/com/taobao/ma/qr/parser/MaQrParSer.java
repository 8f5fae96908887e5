/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.qr.parser;

import com.google.zxing.BarcodeFormat;
import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaType;

import java.util.Collection;
import java.util.EnumSet;

/** Reads QR codes. */
public class MaQrParSer extends MaResultParser {
    @Override
    public Collection<BarcodeFormat> formats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }

    @Override
    public MaType typeOf(BarcodeFormat format) {
        return MaType.QR;
    }
}
