package com.dradator.shopcore.utils;

/** The lowercase hexadecimal digits, indexed by nibble value (0..15). */
public final class HexChars {
    public static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private HexChars() {
    }
}
