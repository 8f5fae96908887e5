/* Stand-in for the hardware-resource SDK environment (com.taobao.android.hresource.HResourceEnv). See README. */
package com.taobao.android.hresource;

import android.content.Context;

/**
 * The context the hardware-resource interactors work with; set by whoever starts them.
 */
public class HResourceEnv {
    public static volatile Context context;
}
