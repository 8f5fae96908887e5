/*
 * Defines the contract for a top bar style: a subclass inflates its layout in createView and
 * exposes the bar's parts through accessors. addView stores the inflated root in mView, which
 * getRootView, setBackground and setBackgroundColor then use, so createView has to run before any
 * of them.
 */
package com.quatavio.dynamictheme.topbar.style;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;

public abstract class ATopBarStyle {

    /**
     * Null until addView runs, and replaced on every later call to addView.
     */
    public View mView;


    /**
     * 创建TopBar view
     */
    public abstract View createView(Context context);

    /**
     * 返回左侧右侧容器
     */
    public abstract ViewGroup getLeftParent();
    public abstract ViewGroup getRightParent();

    /**
     * 获取左侧按钮
     */
    public abstract MJTopBarBtn getLeftBtn();
    public abstract TextView getTvLeft();

    /**
     * 获取左侧文字按钮容器
     */
    public abstract ViewGroup getTvLeftParent();

    /**
     * 右侧搜索按钮
     */
    public abstract MJTopBarBtn getRightSearchBtn();

    /**
     * 返回标题文字
     */
    public abstract TextView getTitleView();

    public abstract View getToolbar();

    /**
     * 设置标题文字偏移
     * @param gravity
     * @param margin
     */
    public abstract void setTitleViewGravity(int gravity,int margin);

    /**
     * 设置底部线 一般是隐藏和显示
     * @param visible
     */
    public abstract void setBottomLineVisible(int visible);

    public abstract View getStatusBar();

    public final View addView( Context context ,int layoutId){
        // With a null parent the root's layout_ attributes are dropped, so the container that
        // later receives the view supplies default layout parameters.
        mView = LayoutInflater.from(context).inflate(layoutId,null);
        return mView;
    }

    /**
     * 返回根布局样式
     */
    public View getRootView() {
        return mView;
    }

    /**
     * 设置背景图
     * @param drawable
     */
    public void setBackground(Drawable drawable) {
        mView.setBackground(drawable);
    }

    /**
     * 设置背景色
     * @param color
     */
    public void setBackgroundColor(int color) {
        // Wraps the color in a ColorDrawable, so it replaces any background drawable set earlier.
        mView.setBackground(new ColorDrawable(color));
    }

}
