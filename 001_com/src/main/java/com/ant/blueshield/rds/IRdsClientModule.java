/*
 * Declares a client that records per-page user events: focus gained and lost, with an optional
 * force flag, control clicks, touch moves as x and y deltas, and key presses, each keyed by page
 * and by label or control name. onPageEnd and onPageEndAndZip return a string for the page, and
 * onPage returns a boolean.
 */
package com.ant.blueshield.rds;

import android.content.Context;

import com.ant.blueshield.framework.IModule;

import java.util.Map;

public interface IRdsClientModule extends IModule
{
    String RDS_VERSION = "1";
    String RDS_ZIP_VERSION = "2";

    void onGetFocus(String pageName, String labelName);

    void onLostFocus(String pageName, String labelName);

    void onLostFocus(String pageName, String labelName, boolean isForce);

    void onControlClick(String pageName, String controlName);

    void onTouchScreen(String pageName, String labelName, double xDelta, double yDelta);

    void onKeyDown(String pageName, String labelName, String keyCode);

    String onPageEnd(Context context, String phoneNumber);

    String onPageEndAndZip(Context context, String phoneNumber);

    boolean onPage(Context context, Map<String, String> map, boolean isFirstPage);
}
