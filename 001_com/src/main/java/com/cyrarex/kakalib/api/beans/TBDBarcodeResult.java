package com.cyrarex.kakalib.api.beans;

/** The answer to a QR code search among the shop's products: the card the code stands for and its safety mark. */
public class TBDBarcodeResult extends DBarcodeResult {
    private static final long serialVersionUID = 1L;
}
