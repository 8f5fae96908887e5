/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.uikit;

/** An activity that says whether it draws under the status bar. */
public interface IImmersiveSwitchProvider {

    boolean isImmersiveStatusBarEnabled();
}
