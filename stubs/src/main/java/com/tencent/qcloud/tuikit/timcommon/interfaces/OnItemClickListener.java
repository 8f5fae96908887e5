/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/** Told of taps on the chat list's items. */
public interface OnItemClickListener {
    default void onMessageLongClick(View view, TUIMessageBean messageBean) {
    }

    default void onUserIconClick(View view, TUIMessageBean messageBean) {
    }

    default void onUserIconLongClick(View view, TUIMessageBean messageBean) {
    }
}
