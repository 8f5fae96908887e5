/*
 * Receives four notifications per view: before and after it appears, and before and after it
 * disappears.
 */
package com.taobao.android.dxcontainer.vlayout.extend;

import android.view.View;

public interface ViewLifeCycleListener {

    //view是否即将显示
    public void onAppearing(View view);

    //view已经显示
    public void onAppeared(View view);

    //view是否即将消失
    public void onDisappearing(View view);

    //view已经消失
    public void onDisappeared(View view);
}
