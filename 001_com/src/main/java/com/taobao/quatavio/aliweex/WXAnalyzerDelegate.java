package com.taobao.quatavio.aliweex;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Hook for a Weex page analyzer (a debugging overlay) that a Weex host activity drives through its
 * lifecycle. The app ships no analyzer, so the page's view is passed through unchanged and key
 * events are left to the activity.
 */
public class WXAnalyzerDelegate {
    private final Activity mActivity;

    public WXAnalyzerDelegate(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Returns true when the analyzer consumed the key; it consumes none. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onReceiveTouchEvent(MotionEvent event) {
    }

    /** Returns the view to show for the rendered page: the page's own view. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public Activity getActivity() {
        return mActivity;
    }
}
