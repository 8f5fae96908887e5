/*
 * Static helper that takes a Context and a text string and returns nothing.
 */
package com.quanoto.android.miaojie_alipay_bundle.utils;

import android.content.Context;

public class AnalysisUtils {

    public static void uploadUsefulResource(Context context,String text){
    }


}
