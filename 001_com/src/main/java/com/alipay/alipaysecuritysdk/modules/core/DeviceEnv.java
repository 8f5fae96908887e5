package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import java.io.File;

/** Where the security SDK keeps its files on this device. */
public final class DeviceEnv {

    private DeviceEnv() {
    }

    /** The SDK's working folder (files/edge of the app), created on demand; "" before init. */
    public static String getEdgeDirPath() {
        Context c = AppContextHolder2.getInstance().getContext();
        if (c == null) {
            return "";
        }
        File dir = new File(c.getFilesDir(), "edge");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
