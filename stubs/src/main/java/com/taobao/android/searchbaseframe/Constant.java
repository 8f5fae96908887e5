/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): the search core and its setup. See README. */
package com.taobao.android.searchbaseframe;

/** Screen and app values given at setup; the static fields hold the last setup's screen values. */
public class Constant {

    public static float density = 1f;
    public static int screen_height;
    public static int screen_width;
    public static int status_bar_height;

    private final String mVersionName;
    private ConstantAdapter mAdapter;

    public Constant(float density, int screenHeight, int screenWidth, int statusBarHeight, String versionName) {
        Constant.density = density;
        Constant.screen_height = screenHeight;
        Constant.screen_width = screenWidth;
        Constant.status_bar_height = statusBarHeight;
        mVersionName = versionName;
    }

    /** The screen height without the status bar. */
    public static int getLogicScreenHeight() {
        return screen_height - status_bar_height;
    }

    /** The screen height without the status bar, read from the context's display. */
    public static int getLogicScreenHeight(android.content.Context context) {
        if (context == null) {
            return getLogicScreenHeight();
        }
        return context.getResources().getDisplayMetrics().heightPixels - status_bar_height;
    }

    void setAdapter(ConstantAdapter adapter) {
        mAdapter = adapter;
    }

    /** The device id the app gives, or "" without an adapter. */
    public String getUtdid() {
        return mAdapter == null || mAdapter.getUtdid() == null ? "" : mAdapter.getUtdid();
    }

    public boolean isDebug() {
        return mAdapter != null && mAdapter.isDebug();
    }
}
