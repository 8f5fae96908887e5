/*
 * Creates the viewfinder view holder and the animation helper. The flag argument is not read, so
 * the same implementation is always returned.
 */
package com.taobao.quatavio.ui.scan;

import com.taobao.quatavio.ui.scan.impl.ViewFinderAnimationHelperImpl;
import com.taobao.quatavio.ui.scan.impl.ViewFinderHuoyanViewHolder;

public class ViewFinderFactory {

    public static BaseViewFinderHuoyanViewHolder buildViewHolder(int flag){
        return new ViewFinderHuoyanViewHolder();
    }


    public static IViewFInderAnimationHelper buildAnimation(int flag) {
        return new ViewFinderAnimationHelperImpl();
    }

}
