/*
 * Wraps one indefinite Snackbar for showing and hiding. All state sits in the static snackbarRef,
 * so each make replaces the Snackbar that show2, dismiss2, getSnackbar and setTopGravity act on,
 * whichever instance is used. The weak reference lets the Snackbar be collected; once it is, each
 * method only logs or does nothing.
 */
package com.dradator.shopcore.utils;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

/**
 * Snackbar显示和隐藏辅助类
 */
public final class SnackbarHelper {
    /**
     * Static, so it is shared by all instances and overwritten by every constructor call.
     */
    public static WeakReference<Snackbar> snackbarRef;

    public SnackbarHelper(WeakReference<Snackbar> snackbarRef) {
        this.snackbarRef = snackbarRef;
    }

    public static SnackbarHelper make(View view, String text) {
        // LENGTH_INDEFINITE keeps the bar up until dismiss2 is called.
        SnackbarHelper snackbarHelper = new SnackbarHelper(new WeakReference<Snackbar>(Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE)));
        if (getSnackbar() != null) {
            View snackbarView = getSnackbar().getView();
            // Opaque ARGB colour (alpha ff) set directly on the bar's view.
            snackbarView.setBackgroundColor(0xff323232);
        }
        return snackbarHelper;
    }

    public static void show2() {
        Log.e("Jet", "show()");
        if (getSnackbar() != null) {
            Log.e("Jet", "show");
            getSnackbar().show();
        } else {
            Log.e("Jet", "已经被回收");
        }
    }

    public static void dismiss2() {
        Log.e("Jet", "dismiss()");
        if (getSnackbar() != null) {
            Log.e("Jet", "dismiss");
            getSnackbar().dismiss();
        } else {
            Log.e("Jet", "已经被回收");
        }
    }

    public static Snackbar getSnackbar() {
        // Returns null when nothing was made yet or the Snackbar has been collected.
        return null != snackbarRef && null != snackbarRef.get() ? snackbarRef.get() : null;
    }

    public SnackbarHelper setTopGravity() {
        if (getSnackbar() != null) {
            // Only width and height are copied into the new FrameLayout params; the previous
            // params object is replaced as a whole.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    getSnackbar().getView().getLayoutParams().width,
                    getSnackbar().getView().getLayoutParams().height);
            layoutParams.gravity = Gravity.TOP;
            getSnackbar().getView().setLayoutParams(layoutParams);
        }
        return this;
    }

}
