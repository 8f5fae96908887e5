/*
 * Callbacks from CommonFloatWindow for creation, clicks, drag end and edge crossings; only the
 * left and right direction codes are sent there.
 */
package com.taobao.quatavio.ui.window;

import android.view.View;

public interface FloatWindowStateCallback {
    int BeyondLeftScreen = 1;
    int BeyondRightScreen = 2;
    int BeyondTopScreen = 3;
    int BeyondBottomScreen = 4;

    void onDragEnd(int x, int y);

    void onCreated(boolean success);

    /**
     * 拖出屏幕时回调
     *
     * @param direction
     */
    void onBeyondScreen(int direction);

    void onInsideScreen();

    void onClick(View clickedView);

}
