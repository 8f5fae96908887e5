/*
 * Declares a sharing contract with three operations: share content to one type with a callback,
 * open a share window, and list supported items.
 */
package com.ali.adapt.api.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public interface AliShareAdaptService {
    void share(Activity activity, AliShareType shareType, AliShareContent shareContent, AliShareCallback callback, String bizName);

    void showShareWindow(Activity activity, AliShareContent shareContent, List<Object> supportList, String bizName);

    ArrayList<Object> getSupportShareItemList();
}
