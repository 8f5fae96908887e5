/*
 * Binds a view, then starts or stops a vertical scan animation on it.
 */
package com.taobao.quatavio.ui.scan;

import android.view.View;

public interface IViewFInderAnimationHelper {

    public void build(View View);

    public void startScanAnimation(int height);

    public void endScanAnimation();
}
