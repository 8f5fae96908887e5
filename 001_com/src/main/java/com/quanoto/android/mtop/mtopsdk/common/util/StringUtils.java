package com.quanoto.android.mtop.mtopsdk.common.util;

/** The app's name for the mtop SDK's string tests (isEmpty, isBlank...). */
public final class StringUtils extends mtopsdk.common.util.StringUtils {

    private StringUtils() {
    }
}
