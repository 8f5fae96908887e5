/*
 * Resolves a background color for a module from a resource name stored in a Bundle, falling back
 * to transparent.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.taobao.taopai.custom.CustomManager;

public class ModuleHelper {

    public static int getBgColor(Context context, Bundle bundle) {
        // A missing key yields null, which `isEmpty` treats like an empty string, so the color
        // stays transparent.
        String colorStr = bundle.getString("key_module_bgcolor");
        int color = Color.TRANSPARENT;
        if (!TextUtils.isEmpty(colorStr)) {
            int id = CustomManager.getInstance().getResourceId(colorStr);
            // `Integer.MIN_VALUE` is the value this code treats as a failed lookup; in that case
            // the color stays transparent instead of a resource being read.
            if (id != Integer.MIN_VALUE) {
                color = ContextCompat.getColor(context, id);
            }
        }

        return color;
    }

}
