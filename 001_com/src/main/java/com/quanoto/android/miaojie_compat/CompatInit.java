package com.quanoto.android.miaojie_compat;

import android.app.Activity;

import com.quanoto.android.miaojie_compat.h5common.WebJsPlugin;
import com.quanoto.android.miaojie_compat.navhook.MainInitHelper;

public class CompatInit {

    /**
     * Call from the main activity's onCreate; it registers the page bridge and forwards to MainInitHelper.
     */
    public static void init(Activity mainActivity){
        WebJsPlugin.init();
        MainInitHelper.getInstance().initOnCreate(mainActivity);

    }
}
