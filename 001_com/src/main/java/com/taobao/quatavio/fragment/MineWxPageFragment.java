/*
 * Weex-backed page fragment that starts with a fully transparent title bar and black icons, then
 * sets bar, title and icon styling from a color bean computed from each scroll offset. When its
 * root view exists, it also pins a floating stripe view to the bottom and resumes that view
 * whenever the tab resumes. On each resume it reports a fixed page identifier to the host
 * activity.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.monitor.procedure.ViewToken;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.taobao.quatavio.ui.view.floatstripe.FloatStirpeView;
import com.quanoto.android.startup.widget.color.HeadColorHelper;
import com.taobao.quatavio.utils.UIUtils;

public class MineWxPageFragment extends WXPageFragment{
    private final String PageSPM = "a320s.13151351.0.0";
    private FloatStirpeView mFloatStirpeView;

    private void setHeadColor(HomeHeadColorBean bean){
        if(getBarBusiness()!=null && bean!=null){
            // maskAlpha is capped at 1, so 1-alpha never drops below 0; e.g. a maskAlpha of 1.4
            // becomes 1 and leaves the bar and title at alpha 0.
            float alpha = Math.min(1f, bean.getMaskAlpha());
            getBarBusiness().setBackgroundAlpha(1-alpha);
            getBarBusiness().setIconBtnColor(bean.getFontColor());
            getBarBusiness().setAlpha("titleView",1-alpha);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Any exception from the bar setup is only printed, so view creation still goes on to add
        // the stripe.
        try {
            if(getBarBusiness()!=null){
                getBarBusiness().setBackgroundAlpha(0);
                getBarBusiness().setAlpha("titleView",0);
                getBarBusiness().setIconBtnColor(0xff000000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The stripe exists only when the superclass built a root view, which is why tabOnResume
        // null-checks it.
        if (mRootView != null) {
            mFloatStirpeView = new FloatStirpeView(getContext(), 4);
            // The view is tagged under the APM view token key with "ignore_view".
            mFloatStirpeView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
            mRootView.addView(mFloatStirpeView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Full width, height of its content, anchored to the bottom edge of the root
                    // view.
                    layoutParams.gravity = Gravity.BOTTOM;
                    return layoutParams;
                }
            }));
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // The page identifier is only reported when hosted by MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updatePageSpm(PageSPM);
        }
    }

    @Override
    protected void onWxPageScroll(int y) {
        if(getBarBusiness()!=null){
            // The festival-config flag from the bar is passed so the helper can pick colors for
            // that case.
            HomeHeadColorBean colorBean = HeadColorHelper.getInstance().calcVerticalColor(y, getBarBusiness().isFestivalConfigEffective());
            setHeadColor(colorBean);
        }
    }

    @Override
    public void tabOnResume() {
        super.tabOnResume();
        if (mFloatStirpeView != null) {
            mFloatStirpeView.onResume();
        }
    }

}
