/*
 * Builds a top bar in two steps: a style class is created by reflection and inflates its view,
 * then a business class is constructed by reflection with the context and that style instance. The
 * view's tag carries the handoff. createTopStyle tags the view with the style, and the bind
 * methods read that tag as the constructor argument and then replace it with the business object.
 * The createTopBarBusiness variants also attach the view to a root ViewGroup first. Reflection
 * failures are printed or swallowed, and the result is then null.
 */
package com.quanoto.android.dynamictheme.topbar.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.android.dynamictheme.topbar.business.ABusiness;
import com.quanoto.android.dynamictheme.topbar.style.ATopBarStyle;

public class MiaoBarFactory {

    /**
     * Creates the style through its no-argument constructor without inflating any view.
     * Instantiation failures are printed and null is returned.
     */
    public final ATopBarStyle createTopStyle(Class<? extends ATopBarStyle> clz) {
        ATopBarStyle iTopBarStyle = null;
        try {
            iTopBarStyle = clz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return iTopBarStyle;
    }

    /**
     * Returns the inflated root view of a new style instance, tagged with that instance so callers
     * can get the style back from the view. Any exception, including one thrown by createView,
     * gives null.
     */
    private static <M extends ATopBarStyle> View createTopStyle(Context context, Class<M> style) {
        View view = null;
        try {
            M m = style.newInstance();
            view = m.createView(context);
            if (view != null) {
                view.setTag(m);
            }
        } catch (Exception e) {
            // style could not be created; no view is returned
            view = null;
        }
        return view;
    }

    public static <T extends ABusiness, M extends ATopBarStyle> T bindBusiness(Context context,
            Class<T> business, Class<M> style) {
        View view = createTopStyle(context, style);
        ABusiness biz = null;
        try {
            // getConstructor matches exact parameter types, so the business class needs a public
            // constructor declared as (Context, the given style class). A constructor taking
            // ATopBarStyle is not found when a subclass is passed.
            biz = business.getConstructor(Context.class, style)
                    .newInstance(context, view.getTag());
            if (view != null) {
                // The tag switches from the style to the business, so later lookups on the view
                // find the business.
                view.setTag(biz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) biz;
    }

    public static <T extends ABusiness, M extends ATopBarStyle> T bindBusiness(Context context,
            Class<T> business, Class<M> style, String name) {
        View view = createTopStyle(context, style);
        ABusiness biz = null;
        try {
            // Same lookup as the two-argument bind, but the constructor must also take a String,
            // which receives name.
            biz = business.getConstructor(Context.class, style, String.class)
                    .newInstance(context, view.getTag(), name);
            if (view != null) {
                view.setTag(biz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) biz;
    }

    public static <T extends ABusiness, M extends ATopBarStyle> T createTopBarBusiness(
            Activity activity, int resId, Class<T> business, Class<M> style) {
        // Finds the container by id in the activity's current content, then delegates to the
        // ViewGroup overload.
        ViewGroup root = (ViewGroup) activity.findViewById(resId);
        return createTopBarBusiness(activity, root, business, style);
    }

    public static <T extends ABusiness, M extends ATopBarStyle> T createTopBarBusiness(
            Activity activity, ViewGroup root, Class<T> business, Class<M> style) {
        View view = createTopStyle(activity, style);
        // The view joins the container before the business is constructed, so the business
        // constructor sees it already in the hierarchy.
        root.addView(view);
        ABusiness biz = null;
        try {
            biz = business.getConstructor(Context.class, style)
                    .newInstance(activity, view.getTag());
            if (view != null) {
                view.setTag(biz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) biz;
    }

}
