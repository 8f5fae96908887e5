/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.chitu;

import android.app.Activity;

import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The entry of the chitu debug panel on a search page. No debug panel here: it shows nothing.
 */
public class ChiTuWidget {

    private final Activity mActivity;
    private final IWidgetHolder mParent;
    private final Object mModel;
    private final ViewSetter mSetter;

    public ChiTuWidget(Activity activity, IWidgetHolder parent, Object model, ViewSetter setter) {
        mActivity = activity;
        mParent = parent;
        mModel = model;
        mSetter = setter;
    }
}
