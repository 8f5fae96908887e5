package com.taobao.quatavio.fragment;

/**
 * The weex page of the home (v4) mall tab. It behaves as MallWXPageFragment; the pop-up check of
 * MallPopupDialogManager asks for the home page's activities when its fragment is one of these.
 */
public class MallV4WXPageFragment extends MallWXPageFragment {

    public MallV4WXPageFragment() {
        super();
    }
}
