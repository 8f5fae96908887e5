package com.cyrarex.kakalib.api.beans;

/** The answer to a barcode search among the shop's products (shown by KakaLibProductResultActivity). */
public class TBBarcodeResult extends ProductInfo {
    private static final long serialVersionUID = 1L;
}
