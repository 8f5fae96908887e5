package com.quanoto.android.miaojie_compat;

import android.app.Activity;

import com.quanoto.android.miaojie_compat.navhook.MainInitHelper;

public class CompatInit {

    /**
     * Call from the main activity's onCreate; it forwards to MainInitHelper.
     */
    public static void init(Activity mainActivity){
        MainInitHelper.getInstance().initOnCreate(mainActivity);

    }
}
