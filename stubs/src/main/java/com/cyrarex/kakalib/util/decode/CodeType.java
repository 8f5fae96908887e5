/* Stand-in for parts of the Kaka scan library not in the tree (com.cyrarex.kakalib.*). See README. */
package com.cyrarex.kakalib.util.decode;

/** Kinds of code, as indexes into strTypes (the names sent with code queries). */
public class CodeType {
    public static final String[] strTypes = {"QR", "PRODUCT", "EXPRESS", "MEDICINE"};
}
