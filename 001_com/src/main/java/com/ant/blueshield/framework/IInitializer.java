package com.ant.blueshield.framework;

import android.content.Context;

/** Sets up the BlueShield framework for an app; answers 0 or the first failing step's code. */
public interface IInitializer {
    int init(Context context, String secSdkSPId);
}
