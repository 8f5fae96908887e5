package com.taobao.taopai.business.util;

import android.content.Context;

/**
 * The material format version this app understands, sent with material requests so that the
 * server answers only materials the app can use.
 */
public class MaterialVerHelper {

    /** The version of the material formats this app reads. */
    static final int MATERIAL_VERSION = 1;

    public static int getVer(Context context) {
        return MATERIAL_VERSION;
    }

    /** @param type the material kind (2: downloadable content of the catalog) */
    public static int getVer(Context context, int type) {
        return MATERIAL_VERSION;
    }
}
