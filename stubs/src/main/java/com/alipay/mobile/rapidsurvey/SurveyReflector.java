/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads a view's click listener (View keeps it in its ListenerInfo), so a survey can wrap it. */
public class SurveyReflector {
    private static final SurveyReflector INSTANCE = new SurveyReflector();

    public static SurveyReflector getInstance() {
        return INSTANCE;
    }

    /** The view's click listener, or null when it has none or it cannot be read. */
    public View.OnClickListener getOnClickListener(View view) {
        if (view == null) {
            return null;
        }
        try {
            Method getInfo = View.class.getDeclaredMethod("getListenerInfo");
            getInfo.setAccessible(true);
            Object info = getInfo.invoke(view);
            if (info == null) {
                return null;
            }
            Field field = info.getClass().getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            return (View.OnClickListener) field.get(info);
        } catch (Throwable t) {
            return null;
        }
    }
}
