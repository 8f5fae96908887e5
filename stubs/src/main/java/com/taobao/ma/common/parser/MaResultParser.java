/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.common.parser;

import com.google.zxing.BarcodeFormat;
import com.taobao.ma.common.result.MaType;

import java.util.Collection;

/** A parser the app registers: it names the ZXing formats it reads and the kind each gives. */
public abstract class MaResultParser {
    /** The ZXing formats this parser reads. */
    public abstract Collection<BarcodeFormat> formats();

    /** The kind of code a format read by this parser gives. */
    public abstract MaType typeOf(BarcodeFormat format);
}
