package com.alipay.android.app.statistic;

import android.util.Base64;

/** Base64 without line breaks for the statistics crypto helpers. */
final class Base64Impl {

    private Base64Impl() {
    }

    static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }
}
