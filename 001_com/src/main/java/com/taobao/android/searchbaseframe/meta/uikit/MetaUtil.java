/*
 * Static helpers that read and write a view's vertical translation as an int and set a
 * RecyclerView's scroll state.
 */
package com.taobao.android.searchbaseframe.meta.uikit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

public class MetaUtil {

    private static Method setScrollState;

    /**
     * 获取偏移量
     */
    public static int getViewOffset(@NonNull View view){
        // The cast truncates toward zero: 12.7 becomes 12 and -3.9 becomes -3.
        return (int)view.getTranslationY();
    }

    public static void setViewOffset(@NonNull View view, int translation) {
        view.setTranslationY(translation);
    }

    /**
     * The non-public method is looked up once and cached. Any exception is swallowed, so the call
     * quietly does nothing if the lookup or invoke fails.
     */
    public static void setScrollState(RecyclerView recyclerView, int state) {
        try {
            if (setScrollState == null) {
                setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
                setScrollState.setAccessible(true);
            }
            setScrollState.invoke(recyclerView, state);
        } catch (Exception ignore) {
        }
    }
}
