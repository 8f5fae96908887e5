/*
 * Shows centered toasts through the application context and skips silently when there is no
 * application or the text is null or empty. Both toast methods are synchronized on the class and
 * catch any exception by printing its stack trace. The class also holds a compiled pattern for
 * short text enclosed in hash marks.
 */
package com.quanoto.android.common.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.regex.Pattern;

/**
 * show toast, etc
 */
public final class ViewUtil {
    //匹配两个井号之间1到20个不含井号、竖线和点的字符
    public final static Pattern highlight = Pattern.compile("#([^\\#|.]{1,20})#");

    public static synchronized void showToast(String toast) {
        try {
            if(IntimeRuntime.getApplication()==null){
                return;
            }
            if(TextUtils.isEmpty(toast)){//防止静态toast为空时,空指针。
                return;
            }
            Toast infoToast = Toast.makeText(IntimeRuntime.getApplication(),
                    toast, Toast.LENGTH_SHORT);
            // Places the toast at the screen center with no x or y offset.
            infoToast.setGravity(Gravity.CENTER, 0, 0);
            infoToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works the same as the single-argument version, except the caller's duration is passed
     * directly to Toast.makeText.
     */
    public static synchronized void showToast(String toast, int duration) {
        try {
            if(IntimeRuntime.getApplication()==null){
                return;
            }
            if(TextUtils.isEmpty(toast)){//防止静态toast为空时,空指针。
                return;
            }
            Toast infoToast = Toast.makeText(IntimeRuntime.getApplication(),
                    toast, duration);
            infoToast.setGravity(Gravity.CENTER, 0, 0);
            infoToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
