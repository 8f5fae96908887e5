/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The hub TUIKit components talk through. No other component (group member pages, profile pages,
 * extensions) is part of this stand-in: there are no extensions and no pages to start.
 */
public final class TUICore {
    private static final String TAG = "TUICore";

    /** The extensions registered for a key: none. */
    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        return new ArrayList<>();
    }

    /** Lets extensions fill a view: none does. */
    public static void raiseExtension(String extensionID, View parentView, Map<String, Object> param) {
    }

    /** Starts a TUIKit page by name: none is registered, so it is only logged. */
    public static void startActivity(String activityName, Bundle param) {
        startActivity(null, activityName, param);
    }

    public static void startActivity(Context context, String activityName, Bundle param) {
        Log.w(TAG, "no TUIKit page named " + activityName);
    }
}
