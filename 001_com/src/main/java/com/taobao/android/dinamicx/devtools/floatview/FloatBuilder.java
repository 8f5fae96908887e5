/*
 * Gathers the settings for one float into a FloatConfig through chained setters and hands it to
 * FloatingWindowManager for creation, and also offers static helpers that act on floats already
 * registered by tag. with() prefers the current top activity over the context it is given. show()
 * creates the window only when the overlay permission check passes. Otherwise, if the context is
 * an Activity, it asks PermissionUtils to request permission, and the outcome comes back through
 * permissionResult. build() makes a helper directly without registering it under its tag.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragEndListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatLifeCycleListeners;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnPermissionResult;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnUpdateFloat;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnViewLayoutListener;
import com.taobao.android.dinamicx.devtools.floatview.permission.PermissionUtils;

/**
 * Implements the permission callback so that this builder can pass itself to
 * PermissionUtils.requestPermission.
 */
public class FloatBuilder implements OnPermissionResult {
    /**
     * Every setter changes this config and returns the builder, so the config should be complete
     * before show() passes it on for creation.
     */
    private final FloatConfig floatConfig;
    private final Context context;

    /**
     * Unlike with(), the constructor keeps the given context as is.
     */
    public FloatBuilder(final Context context, @LayoutRes final int layoutId, @NonNull final String floatTag) {
        this.context = context;
        this.floatConfig = new FloatConfig(layoutId, floatTag);
    }

    public static void dismiss(@NonNull final String floatTag) {
        FloatingWindowManager.dismiss(floatTag);
    }

    public static void hide(@NonNull final String floatTag) {
        // Hiding sets the window to GONE, so it takes no layout space; show sets it to VISIBLE.
        FloatingWindowManager.visible(floatTag, false);
    }

    public static void show(@NonNull final String floatTag) {
        FloatingWindowManager.visible(floatTag, true);
    }

    public static void updateFloat(@NonNull final String floatTag, final OnUpdateFloat onUpdateFloat) {
        // An unregistered tag has no helper, and the update is then silently skipped.
        FloatingWindowHelper helper = FloatingWindowManager.getHelper(floatTag);
        if (helper != null) {
            helper.updateFloat(onUpdateFloat);
        }
    }

    /**
     * Moves an existing float to new x and y values through its helper, and does nothing for
     * unknown tags.
     */
    public static void updateFloat(@NonNull final String floatTag, final int x, final int y) {
        FloatingWindowHelper helper = FloatingWindowManager.getHelper(floatTag);
        if (helper != null) {
            helper.updateFloat(x, y);
        }
    }

    /**
     * 创建对象
     *
     * @param context
     */
    public static FloatBuilder with(Context context, @LayoutRes final int layoutId, @NonNull final String floatTag) {
        // Falls back to the given context when there is no top activity; an Activity matters
        // because show() only requests permission from an Activity.
        Activity topActivity = LifecycleUtils.getTopActivity();
        context = topActivity != null ? topActivity : context;
        return new FloatBuilder(context, layoutId, floatTag);
    }

    /**
     * The tag set when show() runs becomes the registration key that the static helpers use.
     */
    public FloatBuilder setTag(final String floatTag) {
        floatConfig.floatTag = floatTag;
        return this;
    }

    /**
     * 设置是否可以拖动
     *
     * @param isDraggable
     */
    public FloatBuilder setDragEnable(boolean isDraggable) {
        floatConfig.dragEnable = isDraggable;
        return this;
    }

    /**
     * 设置浮动窗口的位置坐标
     *
     * @param xHolder 设置浮动窗口的横坐标
     * @param yHolder 设置浮动窗口的竖坐标
     */
    public FloatBuilder setLocation(int xHolder, int yHolder) {
        // Without this call the config keeps its default pair of (-1, -1).
        floatConfig.locationPair = new Pair<>(xHolder, yHolder);
        return this;
    }

    public FloatBuilder setMatchParent(final boolean widthMatch, final boolean heightMatch) {
        floatConfig.widthMatch = widthMatch;
        floatConfig.heightMatch = heightMatch;
        return this;
    }

    /**
     * 设置浮动窗口的监听器对象
     *
     * @param listeners 监听器对象实体类
     */
    public FloatBuilder setLifeCycleListeners(OnFloatLifeCycleListeners listeners) {
        floatConfig.lifeCycleListeners = listeners;
        return this;
    }

    /**
     * 设置浮动窗口的点击监听器对象
     *
     * @param onClickListener 点击监听器对象
     */

    public FloatBuilder setOnClickListener(View.OnClickListener onClickListener) {
        floatConfig.onClickListener = onClickListener;
        return this;
    }

    /**
     * 设置浮动窗口的拖动监听器对象
     *
     * @param onDragListener 拖动监听器对象
     */

    public FloatBuilder setOnDragListener(OnDragListener onDragListener) {
        floatConfig.onDragListener = onDragListener;
        return this;
    }

    public FloatBuilder setOnDragEndListener(OnDragEndListener dragEndListener) {
        floatConfig.onDragEndListener = dragEndListener;
        return this;
    }

    public FloatBuilder setOnViewLayoutListener(OnViewLayoutListener onViewLayoutListener) {
        floatConfig.onViewLayoutListener = onViewLayoutListener;
        return this;
    }

    private void createFloat() {
        // The manager ignores a tag that is already registered and stores the helper only when
        // createWindow succeeds, so calling show twice with one tag creates one window.
        FloatingWindowManager.create(context, floatConfig);
    }

    /**
     * 显示浮动窗口
     */
    public void show() {
        if (PermissionUtils.checkPermission(context)) {
            createFloat();
        } else {
            // Without permission and with a non-Activity context, nothing is created and nothing
            // is requested.
            if (context instanceof Activity) {
                PermissionUtils.requestPermission((Activity) context, this);
            }
        }
    }

    /**
     * The returned helper is not added to FloatingWindowManager, so tag-based dismiss, visible and
     * updateFloat calls will not reach it.
     */
    public FloatingWindowHelper build() {
        return new FloatingWindowHelper(context, floatConfig);
    }

    @Override
    public void permissionResult(boolean permission) {
        // A denied permission leaves no window and produces no other feedback.
        if (permission) {
            createFloat();
        }
    }
}
