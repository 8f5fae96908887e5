/*
 * Computes home-header colours from scroll state through one shared singleton. Vertical scrolling
 * maps a distance against a fixed header height to a fraction. That fraction blends
 * HomeHeadColorBean's font and search endpoint colours and also becomes the mask alpha.
 * needChangeVerticalColor keeps the last distance so callers can skip work once the header is
 * fully scrolled past. Horizontal paging blends the font colours that two pager fragments report
 * through IHomeHeadColor.
 */
package com.quanoto.android.startup.widget.color;

import android.animation.ArgbEvaluator;

import androidx.fragment.app.Fragment;

import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.common.utils.ScreenUtil;

import java.util.List;

public class HeadColorHelper {

    /**
     * Created eagerly when the class loads, so defaultHeigth is computed at that moment from the
     * application returned by IntimeRuntime.
     */
    private static HeadColorHelper instance = new HeadColorHelper();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Header height in pixels: 114 dp converted by ScreenUtil.dip2px, plus the status bar height;
     * fixed once computed.
     */
    private final int defaultHeigth = ScreenUtil.dip2px(IntimeRuntime.getApplication(),114) + ScreenUtil.getStatusBarHeight(IntimeRuntime.getApplication());

    /**
     * Last distance seen by needChangeVerticalColor, already clamped to defaultHeigth; shared by
     * every caller of the singleton.
     */
    private float lastYDistance = 0;

    private HeadColorHelper() {

    }

    public static HeadColorHelper getInstance() {
        return instance;
    }

    public HomeHeadColorBean calcVerticalColor(float yDistance){
        return calcVerticalColor(yDistance,false);
    }

    /**
     * @param needReverse 是否需要反转 fontColor，搜索框颜色。
     * @return 颜色计算结果
     */
    public HomeHeadColorBean calcVerticalColor(float yDistance,boolean needReverse){
        // The fraction falls from 1 at the top to 0 once yDistance reaches defaultHeigth, and
        // stays 0 beyond it. With a height of 400, a distance of 100 gives 1 - 0.25 = 0.75.
        float fraction = 1 - Math.min((float)yDistance * 1.0f / (float) defaultHeigth ,1f);

        int fontColor;
        int searchColor;
        //是否需要反转颜色
        if(needReverse){
            fontColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.fontToColor, HomeHeadColorBean.fontFromColor);
            searchColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.searchToColor, HomeHeadColorBean.searchFromColor);
        } else {
            fontColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.fontFromColor, HomeHeadColorBean.fontToColor);
            searchColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.searchFromColor, HomeHeadColorBean.searchToColor);
        }

        // The fraction doubles as maskAlpha, so the mask is fully shown at the top and hidden once
        // scrolled past the header.
        return new HomeHeadColorBean(fontColor,searchColor, fraction);
    }
    /**
     * @param needReverse 是否需要反转 fontColor，搜索框颜色。
     * @return 颜色计算结果
     */
    public HomeHeadColorBean calcVerticalAlphaColor(double yDistance,boolean needReverse){

        // Unlike calcVerticalColor, the argument is used directly as the blend fraction, with no
        // division by the header height and no clamping.
        float fraction = Double.valueOf(yDistance).floatValue();
        int fontColor;
        int searchColor;
        //是否需要反转颜色
        if(needReverse){
            fontColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.fontToColor, HomeHeadColorBean.fontFromColor);
            searchColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.searchToColor, HomeHeadColorBean.searchFromColor);
        } else {
            fontColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.fontFromColor, HomeHeadColorBean.fontToColor);
            searchColor = (int) evaluator.evaluate(fraction, HomeHeadColorBean.searchFromColor, HomeHeadColorBean.searchToColor);
        }

        return new HomeHeadColorBean(fontColor,searchColor, fraction);
    }

    public boolean needChangeVerticalColor(float yDistance) {
        // Compares the previously stored distance and the new one, then stores the new one
        // clamped so it never exceeds defaultHeigth.
        boolean ret = lastYDistance < defaultHeigth || yDistance < defaultHeigth;
        // With a height of 400: last 400 and new 500 return false. Last 400 and new 350 return
        // true, and so does last 350 with new 500, which lets the final step to the fully scrolled
        // colour through.
        lastYDistance = Math.min(yDistance,defaultHeigth);
        return ret;
    }
    public int getDefaultHeadHeight(){
        return defaultHeigth;
    }
    /**
     * Returns the font colour blended between the current fragment and a neighbour. A manual
     * switch uses offset 1, which gives the neighbour's colour outright. Equal positions mean
     * moving toward currPostion + 1 by offset; otherwise the blend runs 1 - offset from current
     * toward nextPostion. Example: current 2, next 2, offset 0.3 gives 30% of the way from
     * fragment 2's colour to fragment 3's.
     */
    public Integer calcHoriColor(List<Fragment> fragments, int currPostion, int nextPostion, float offset, boolean isManual) {

        float tempOffset;
        if(isManual){
            tempOffset = 1;
        } else if(currPostion == nextPostion){
            tempOffset = offset;
            nextPostion++;
        } else {
            tempOffset = 1 - offset;
        }
        // The bounds check runs after the increment above, so equal positions at the last index
        // return -1.
        if(fragments == null || fragments.size() <= nextPostion
                || fragments.size() <= currPostion ){
            return -1;
        }

        Fragment nextFragment = fragments.get(nextPostion);
        Fragment currFragment = fragments.get(currPostion);
        if(!(nextFragment instanceof IHomeHeadColor)
                || !(currFragment instanceof  IHomeHeadColor)){
            return -1;
        }
        HomeHeadColorBean nextColor = ((IHomeHeadColor) nextFragment).getCurrentCategoryColorInfo();
        HomeHeadColorBean currColor = ((IHomeHeadColor) currFragment).getCurrentCategoryColorInfo();
        if(nextColor == null || currColor == null){
            return -1;
        }
        // Returns null, not -1, when both beans are equal; equality covers all three fields, not
        // only the font colour being blended.
        if(nextColor.equals(currColor)){
            return null;
        }
        return (Integer) evaluator.evaluate(tempOffset, currColor.getFontColor(), nextColor.getFontColor());
    }

    /**
     * The head colours of the pager fragment at position (its current category colours), or null
     * when there is no such fragment or it gives no colours.
     */
    public HomeHeadColorBean calcHoriColor(List<Fragment> fragments, int position) {
        if (fragments == null || fragments.size() <= position) {
            return null;
        }
        Fragment fragment = fragments.get(position);
        // The interface from the other package is checked first; a fragment implementing neither
        // interface yields null.
        if (fragment instanceof com.taobao.quatavio.interfaces.IHomeHeadColor) {
            return ((com.taobao.quatavio.interfaces.IHomeHeadColor) fragment).getCurrentCategoryColorInfo();
        }
        return fragment instanceof IHomeHeadColor ? ((IHomeHeadColor) fragment).getCurrentCategoryColorInfo() : null;
    }
}
