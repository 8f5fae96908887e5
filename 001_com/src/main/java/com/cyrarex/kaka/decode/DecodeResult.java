package com.cyrarex.kaka.decode;

import java.io.Serializable;

/**
 * A code found in a camera frame or a picture: its kind ({@link #type}: 0 one-dimensional
 * barcode, 1 QR code, 2 express (parcel) code), its text and raw bytes, and where it stood in the
 * frame ({@link #x}, {@link #y}, {@link #width}, {@link #height}; all 0 when not known).
 */
public class DecodeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String strCode;
    public byte[] bytedata;
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "DecodeResult{type=" + type + ", strCode=" + strCode + ", x=" + x + ", y=" + y
                + ", width=" + width + ", height=" + height + "}";
    }
}
