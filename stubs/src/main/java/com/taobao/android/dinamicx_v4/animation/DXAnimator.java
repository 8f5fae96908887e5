/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.animation;

/**
 * An animation of a v4 template; marked to start over when a state it follows changes.
 */
public class DXAnimator {

    private int restartType = -1;

    public void markNeedRestart(int type) {
        restartType = type;
    }

}
