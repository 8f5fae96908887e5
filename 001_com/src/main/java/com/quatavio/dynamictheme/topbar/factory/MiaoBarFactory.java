/*
 * Builds a top bar by pairing a style object with a business object through reflection. The style
 * class is instantiated through its no-argument constructor and creates its view. The style
 * travels on that view's tag until the business class is constructed with (Context, style), or
 * with (Context, style, String). The tag is then replaced by the business. The
 * createTopBarBusiness overloads also attach the view to a parent and throw IllegalStateException
 * when constructing the business fails. The bindBusiness overloads attach nothing and return null
 * on failure.
 */
package com.quatavio.dynamictheme.topbar.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quatavio.dynamictheme.topbar.business.ABusiness;
import com.quatavio.dynamictheme.topbar.style.ATopBarStyle;
import com.taobao.android.modular.MLog;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Constructor;

/**
 * 标题工厂
 */
public class MiaoBarFactory {


    /**
     * 获取整个标题生产业务
     *
     * @param context   上下文
     * @param parentID  父容器id
     * @param clazz     业务类
     * @param topStyles 顶部标题
     */
    @NotNull
    public static <T extends ABusiness, M extends ATopBarStyle> T createTopBarBusiness(
            @NotNull Activity context,
            int parentID,
            @NotNull Class<T> clazz,
            @NotNull Class<M> topStyles) {
        // parentID must identify a ViewGroup in the activity's current layout; the cast fails for
        // any other view type.
        return createTopBarBusiness(context,(ViewGroup) context.findViewById(parentID),clazz,topStyles);
    }

    /**
     * 获取整个标题生产业务
     *
     * @param context   上下文
     * @param parent    当前父容器
     * @param clazz     业务类
     * @param topStyles 顶部标题
     */
    @NotNull
    public static <T extends ABusiness, M extends ATopBarStyle> T createTopBarBusiness(
                                                                                       @NotNull Activity context,
                                                                                       ViewGroup parent,
                                                                                       @NotNull Class<T> clazz,
                                                                                       @NotNull Class<M> topStyles
                                                                                       ) {
        T t = null;
        // The returned view carries the new style instance as its tag, which is how the style
        // reaches the business constructor below.
        View view= createTopStyle(context,topStyles);
        parent.addView(view);
        try {
            // getConstructor matches only public constructors with exactly these parameter types.
            // The business class therefore needs a public (Context, M) constructor whose second
            // parameter is the very class passed as topStyles, not a supertype.
            Constructor<T> constructor = clazz.getConstructor(
                    Context.class,
                    topStyles);
            // The style must be read from the tag before the tag is overwritten with the business
            // a few lines further on.
            ATopBarStyle style = (ATopBarStyle) view.getTag();
            t = constructor.newInstance(context,style);
            if (view != null)
                view.setTag(t);
        } catch (Exception e) {
            // Any failure is printed, the style view is removed again and an exception is thrown.
            e.printStackTrace();
            parent.removeView(view);
            throw new IllegalStateException(e);
        }
        return t;

    }



    /**
     * Same reflective pairing as createTopBarBusiness, but the view is added to no parent. Any
     * exception is printed and null is returned, so callers must check the result.
     */
    public static <T extends ABusiness, M extends ATopBarStyle> T bindBusiness(
            @NotNull Context context,
            @NotNull Class<T> clazz,
            @NotNull Class<M> topStyles
    ) {
        T t = null;
        View view= createTopStyle(context,topStyles);
        try {
            Constructor<T> constructor = clazz.getConstructor(
                    Context.class,
                    topStyles);
            ATopBarStyle style = (ATopBarStyle) view.getTag();
            t = constructor.newInstance(context,style);
            if (view != null)
                view.setTag(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;

    }

    /**
     * Passes name as a third constructor argument, so the business class needs a public (Context,
     * M, String) constructor.
     */
    public static <T extends ABusiness, M extends ATopBarStyle> T bindBusiness(
            @NotNull Context context,
            @NotNull Class<T> clazz,
            @NotNull Class<M> topStyles,
            String name
    ) {
        T t = null;
        View view= createTopStyle(context,topStyles);
        try {
            Constructor<T> constructor = clazz.getConstructor(
                    Context.class,
                    topStyles,String.class);
            ATopBarStyle style = (ATopBarStyle) view.getTag();
            t = constructor.newInstance(context,style,name);
            if (view != null)
                view.setTag(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;

    }

    /**
     * Needs an accessible no-argument constructor on the style class. Any failure, including one
     * thrown inside createView, is logged through MLog and yields null.
     */
    private static <M extends ATopBarStyle> View createTopStyle(
            Context context,
            Class<M> topStyles) {
        try {
            M m = topStyles.newInstance();
            View view = m.createView(context);
            if (view != null)
                view.setTag(m);
            return view;
        } catch (Exception e) {
            MLog.e("实例化出现异常", e.getMessage());
            return null;
        }
    }

    /**
     * Unlike the static overload, this instance method only instantiates the style and creates no
     * view; it returns null if instantiation fails.
     */
    public final ATopBarStyle createTopStyle(
            Class<? extends ATopBarStyle> styles){
        ATopBarStyle style = null;
        try {
            style = styles.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return style;
    }

}
