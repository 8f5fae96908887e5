/* Stand-in for parts of the Kaka scan library not in the tree (com.cyrarex.kakalib.*). See README. */
package com.cyrarex.kakalib.util.decode;

/** Kinds of code, as indexes into strTypes (the names sent with code queries). */
public class CodeType {
    public static final int QR = 0;
    public static final int PRODUCT = 1;
    public static final int EXPRESS = 2;
    public static final int MEDICINE = 3;

    public static final String[] strTypes = {"QR", "PRODUCT", "EXPRESS", "MEDICINE"};

    private CodeType() {
    }
}
