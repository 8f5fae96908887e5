package com.taobao.tixel.configuration;

/**
 * A configuration key whose value is a set of up to 32 flags, written as flag names: each name
 * of bitNames stands for the bit at the same index of bitValues.
 */
public class BitSet32Key extends Key<Integer> {

    public final int defaultValue;
    public final String[] bitNames;
    public final int[] bitValues;

    public BitSet32Key(String name, int defaultValue, String[] bitNames, int[] bitValues) {
        super(name);
        if (bitNames.length != bitValues.length) {
            throw new IllegalArgumentException("names and bits differ in number");
        }
        this.defaultValue = defaultValue;
        this.bitNames = bitNames;
        this.bitValues = bitValues;
    }

    public static BitSet32Key of(String name, int defaultValue, String[] bitNames, int[] bitValues) {
        return new BitSet32Key(name, defaultValue, bitNames, bitValues);
    }
}
