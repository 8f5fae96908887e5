package com.taobao.orange;

import android.content.Context;

/** The context of the config center's requests; {@link OrangeConfigImpl#init} keeps none. */
public class GlobalOrange {

    public static Context getContext() {
        return null;
    }
}
