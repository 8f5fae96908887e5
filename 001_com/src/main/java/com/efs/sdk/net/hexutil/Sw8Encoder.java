package com.efs.sdk.net.hexutil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the text fields of an sw8 trace header: Base64 of the UTF-8 text, without line breaks
 * or padding changes, as the sw8 format carries them.
 */
public final class Sw8Encoder {

    private Sw8Encoder() {
    }

    /** Base64 of the UTF-8 text; "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Readies the encoder for the next field; the encoding keeps no state between fields. */
    public static void prepare() {
    }
}
