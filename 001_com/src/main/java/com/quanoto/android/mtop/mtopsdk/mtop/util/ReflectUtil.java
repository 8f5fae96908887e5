package com.quanoto.android.mtop.mtopsdk.mtop.util;

/** The app's name for the mtop SDK's params-to-data text. */
public final class ReflectUtil extends mtopsdk.mtop.util.ReflectUtil {

    private ReflectUtil() {
    }
}
