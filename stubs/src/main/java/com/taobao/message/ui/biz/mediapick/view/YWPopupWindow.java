/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import com.taobao.quatavio.UploadVideoActivity;

public class YWPopupWindow {

    public YWPopupWindow() {
    }

    public YWPopupWindow(UploadVideoActivity uploadVideoActivity) {
    }

    public boolean isInit() {
        return false;
    }

    public static class ViewInit {
    }

    public void showPopUpWindow() {
    }

    public boolean isShowing() {
        return false;
    }

    public void hidePopUpWindow() {
    }
}
