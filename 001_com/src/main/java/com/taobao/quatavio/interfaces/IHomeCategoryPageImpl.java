/*
 * Keeps the header view of a home category page in step with the page's pull and scroll state.
 * setRootView stores the view and reapplies the last transparency flag, so the flag may be set
 * before or after the view exists. setTransparentEffect updates the shared color bean and then
 * either paints an opaque background with top padding or clears both. Pull and scroll events go to
 * a single listener, and the bean that the listener returns on scroll becomes the one
 * getCurrentCategoryColorInfo hands out.
 */
package com.taobao.quatavio.interfaces;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.R;
import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.quanoto.android.startup.widget.color.HeadColorHelper;

/**
 * 首页分类页的头部处理：
 *  1、根据是否透明效果设置header的背景颜色和内边距
 *  2、把下拉和滑动的状态转发给监听者
 */

public class IHomeCategoryPageImpl implements ICategoryStateChangeListener,IHomeCategoryPage{

    /**
     * When non-null, every method here passes its call and arguments to ipc$dispatch under a fixed
     * key and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Single receiver of pull and scroll events; setCategoryStateChangeListener replaces it rather
     * than adding to it.
     */
    public ICategoryStateChangeListener mCategoryPullListener;
    /**
     * Starts as a fresh bean but is replaced by whatever the listener returns from
     * onCategoryScroll, null included, which is why setTransparentEffect checks it for null.
     */
    private HomeHeadColorBean homeHeadColorBean = new HomeHeadColorBean();
    private View rootView;
    /**
     * Remembered so setRootView can apply the effect to a view attached later; it defaults to
     * false, the opaque style.
     */
    private boolean transparentEffect;

    public void setRootView(View rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3e9a75a2", new Object[]{this, rootView});
            return;
        }
        this.rootView = rootView;
        setTransparentEffect(transparentEffect);
    }

    public HomeHeadColorBean getCurrentCategoryColorInfo(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HomeHeadColorBean) ipChange.ipc$dispatch("3389f1d9", new Object[]{this});
        }
        return homeHeadColorBean;
    }

    public void setCategoryStateChangeListener(ICategoryStateChangeListener listener){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ad45a382", new Object[]{this, listener});
            return;
        }
        mCategoryPullListener = listener;
    }

    /**
     * 设置透明渐变颜色效果
     * @param isTransparentEffect true：透明不可见效果 , false：可见效果
     * */
    public int setTransparentEffect(boolean isTransparentEffect) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("3d098e7f", new Object[]{this, new Boolean(isTransparentEffect)})).intValue();
        }
        // Returns the top padding applied in the opaque case and 0 otherwise, including when no
        // root view has been set yet.
        this.transparentEffect = isTransparentEffect;
        if(homeHeadColorBean!=null){
            homeHeadColorBean.setDefaultColorStyle(isTransparentEffect);
        }
        if (rootView != null) {
            if (!isTransparentEffect) {
                rootView.setBackgroundResource(R.color.gray_cancel_btn);
                // Padding is the default header height minus the first child's top margin, so
                // margin plus padding add up to the default height; a 200 px default height and a
                // 50 px margin give 150 px of padding.
                int defalutHeight = HeadColorHelper.getInstance().getDefaultHeadHeight();
                // Any failure here, such as a first child whose layout params are not
                // RelativeLayout.LayoutParams, is printed and the full default height is kept.
                try {
                    if (rootView instanceof ViewGroup && ((ViewGroup) rootView).getChildCount() > 0) {
                        defalutHeight -= ((RelativeLayout.LayoutParams)((ViewGroup) rootView).getChildAt(0).getLayoutParams()).topMargin;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rootView.setPadding(0, defalutHeight, 0, 0);
                return defalutHeight;
            } else {
                rootView.setBackgroundColor(Color.TRANSPARENT);
                rootView.setPadding(0, 0, 0, 0);
            }
        }
        return 0;
    }

    /**
     * The pull value is forwarded as is; with no listener it is dropped.
     */
    @Override
    public void onCategoryPull(float touchSlopRate){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f8d6d577", new Object[]{this, new Float(touchSlopRate)});
            return;
        }
        if(mCategoryPullListener!=null){
            mCategoryPullListener.onCategoryPull(touchSlopRate);
        }
    }


    @Override
    public HomeHeadColorBean onCategoryScroll(float scrollDistance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HomeHeadColorBean) ipChange.ipc$dispatch("ddcf9831", new Object[]{this, new Float(scrollDistance)});
        }
        if (mCategoryPullListener != null) {
            //上下滑动时都取绝对值，按同一种逻辑计算透明度
            homeHeadColorBean = mCategoryPullListener.onCategoryScroll(Math.abs(scrollDistance));
        }
        // Without a listener the previously stored bean is returned unchanged.
        return homeHeadColorBean;
    }

    /**
     * Outside the dispatched path the page is always reported as being at its top.
     */
    @Override
    public boolean isTop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("996ddad6", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * Does nothing unless $ipChange is set.
     */
    @Override
    public void scrolltoTop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("7b065c34", new Object[]{this});
        }
    }

}
