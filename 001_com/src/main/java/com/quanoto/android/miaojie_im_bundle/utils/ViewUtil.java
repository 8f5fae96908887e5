/*
 * Shows a short toast centered on the screen, built through ToastCompat, and also holds a compiled
 * pattern for #-delimited text.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.quanoto.android.runtime.compat.ToastCompat;

import java.util.regex.Pattern;

public final class ViewUtil {
    /**
     * Matches one to twenty characters between two '#' signs, with no '#', '|' or '.' inside, and
     * captures the inner text; for "#sale#", group 1 is "sale".
     */
    public static final Pattern highlight = Pattern.compile("#([^\\#|.]{1,20})#");


    public synchronized static void showToast(Context ctx, String message) {
       try {
           // A null context or an empty message shows nothing; other failures are printed rather
           // than thrown.
           if (ctx == null) {
               return;
           }

           if (TextUtils.isEmpty(message)) {
               return;
           }
           Toast toast = ToastCompat.makeText(ctx, message, Toast.LENGTH_SHORT);
           toast.setGravity(Gravity.CENTER, 0, 0);
           toast.show();
       }catch (Exception e)
       {
           e.printStackTrace();
       }
    }
}
