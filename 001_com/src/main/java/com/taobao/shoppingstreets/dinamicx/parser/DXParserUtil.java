/*
 * Resolves an Activity for DinamicX parsers: the runtime context's Android context if that is an
 * Activity, otherwise ActivityHelper's top activity; a null runtime context yields null.
 */
package com.taobao.shoppingstreets.dinamicx.parser;

import android.app.Activity;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.quatavio.helper.ActivityHelper;

//工具类，集中获取Activity：优先取上下文中的Activity，否则取栈顶Activity
public class DXParserUtil {

    public static Activity getActivity(DXRuntimeContext context) {
        if (context == null) {
            return null;
        }
        return (context.getContext() instanceof Activity) ? (Activity) context.getContext() : ActivityHelper.getTopicActivity();
    }
}
