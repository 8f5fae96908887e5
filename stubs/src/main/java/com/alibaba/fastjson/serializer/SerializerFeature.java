/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.serializer;

/**
 * Writer features. Honoured: WriteMapNullValue (null entries and properties are written, else
 * skipped), PrettyFormat, WriteClassName, WriteSlashAsSpecial, BrowserCompatible (non-ASCII as
 * \\uXXXX). Bean properties are always written in name order, as fastjson does by default.
 */
public enum SerializerFeature {
    WriteMapNullValue,
    PrettyFormat,
    WriteClassName,
    SortField,
    WriteTabAsSpecial,
    WriteSlashAsSpecial,
    BrowserCompatible,
    DisableCircularReferenceDetect,
    WriteNonStringKeyAsString;

    public final int mask;

    SerializerFeature() {
        mask = 1 << ordinal();
    }

    public static boolean isEnabled(int features, SerializerFeature feature) {
        return (features & feature.mask) != 0;
    }

    public static int of(SerializerFeature[] features) {
        int value = 0;
        if (features != null) {
            for (SerializerFeature f : features) {
                value |= f.mask;
            }
        }
        return value;
    }
}
