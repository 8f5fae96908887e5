/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.bar.parser;

import com.google.zxing.BarcodeFormat;
import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaType;

import java.util.Collection;
import java.util.EnumSet;

/** Reads one-dimensional bar codes: EAN/UPC as products, the others as parcel codes. */
public class MaBarParSer extends MaResultParser {
    @Override
    public Collection<BarcodeFormat> formats() {
        return EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                BarcodeFormat.ITF);
    }

    @Override
    public MaType typeOf(BarcodeFormat format) {
        switch (format) {
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                return MaType.PRODUCT;
            default:
                return MaType.EXPRESS;
        }
    }
}
