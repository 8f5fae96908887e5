package com.quanoto.android.mtop.mtopsdk.mtop.global;

/** The app's name for the mtop SDK's global ttid. */
public final class SDKUtils extends mtopsdk.mtop.global.SDKUtils {

    private SDKUtils() {
    }
}
