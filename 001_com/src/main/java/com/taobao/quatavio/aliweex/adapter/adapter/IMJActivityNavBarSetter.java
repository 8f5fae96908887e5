/*
 * Extends the Weex navigator bar setter with a push that takes the Context to start the page from.
 */
package com.taobao.quatavio.aliweex.adapter.adapter;

import android.content.Context;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

public interface IMJActivityNavBarSetter extends IActivityNavBarSetter {
    boolean push(Context context, String url);
}
