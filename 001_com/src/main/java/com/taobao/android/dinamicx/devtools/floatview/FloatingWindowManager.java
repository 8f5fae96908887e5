package com.taobao.android.dinamicx.devtools.floatview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry holding at most one floating window per tag.
 */
public class FloatingWindowManager {
    private static final ConcurrentHashMap<String, FloatingWindowHelper> windowMap = new ConcurrentHashMap<>();


    /**
     * 创建 window
     *
     * @param context   activity 或 application
     * @param config    配置
     */
    public static void create(Context context, FloatConfig config) {
        // An already registered tag keeps its window and the new config is dropped. The helper is
        // stored only when createWindow() succeeds, so a failed creation can be retried with the
        // same tag.
        if (!windowMap.containsKey(config.floatTag)) {
            FloatingWindowHelper helper = new FloatingWindowHelper(context, config);
            if (helper.createWindow()) {
                windowMap.put(config.floatTag, helper);
            }
        }
    }

    /**
     * 回收 window
     *
     * @param tag 需要回收的 window tag
     */
    public static void dismiss(@NonNull String tag) {
        // Asks the helper to remove its window; the map entry itself is deleted only by
        // remove(tag).
        if (windowMap.containsKey(tag)) {
            windowMap.get(tag).remove();
        }
    }


    /**
     * 获取 helper
     *
     * @param tag 需要获取的 helper tag
     */
    @Nullable
    public static FloatingWindowHelper getHelper(@NonNull String tag) {
        if (windowMap.containsKey(tag)) {
            return windowMap.get(tag);
        } else {
            return null;
        }
    }

    /**
     * 获取 tag val
     *
     * @return tag 值
     */
    public static Iterable<String> getTags() {
        // Live view of the keys. The cast binds the call to AbstractMap.keySet(), which returns a
        // plain Set rather than ConcurrentHashMap's own keySet signature.
        return ((AbstractMap<String, FloatingWindowHelper>) windowMap).keySet();
    }


    /**
     * 删除 window
     *
     * @param tag  删除 window 的tag
     */
    public static void remove(@NonNull String tag) {
        windowMap.remove(tag);
    }


    /**
     * 设置window的可见性
     *
     * @param tag      需要设置可见性的 window tag
     * @param visible  显示或隐藏
     */
    public static void visible(@NonNull String tag, boolean visible) {
        if (windowMap.containsKey(tag)) {
            // Hiding uses GONE rather than INVISIBLE, so the view takes no layout space.
            windowMap.get(tag).setVisible(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * App 运行期间退出
     */
    public static void whenAppExit() {
        // Iterating a ConcurrentHashMap does not throw if helpers are added or removed meanwhile.
        for (FloatingWindowHelper helper : windowMap.values()) {
            helper.whenAppExit();
        }
    }

    /**
     * App 再次运行时
     */
    public static void whenAppRecover() {
        for (FloatingWindowHelper helper : windowMap.values()) {
            helper.whenAppRecover();
        }
    }

}
