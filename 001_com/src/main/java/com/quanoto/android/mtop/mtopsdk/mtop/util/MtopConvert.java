package com.quanoto.android.mtop.mtopsdk.mtop.util;

/** The app's name for the mtop SDK's converter (data object to request, reply to response class). */
public final class MtopConvert extends mtopsdk.mtop.util.MtopConvert {

    private MtopConvert() {
    }
}
