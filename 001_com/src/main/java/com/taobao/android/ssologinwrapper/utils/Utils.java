/*
 * Holds the base API URLs for one of three hosts, which switchEnviroment rewrites in place
 * together with currentEnviroment. It also offers helpers that look up views and drawables by
 * resource name and measure the status bar height. The URL fields and the environment code are
 * shared static state, so any caller reading them sees whichever environment was last switched to.
 */
package com.taobao.android.ssologinwrapper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Utils {

    private static final String HOST_TEST = "api.test.example";
    private static final String HOST_PRE = "api.pre.example";
    private static final String HOST_ONLINE = "api.online.example";

    public static String BASE_API_URL_HTTP = "http://" + HOST_ONLINE
            + "/rest/api3.do?";
    public static String BASE_API_URL_HTTPS = "https://" + HOST_ONLINE
            + "/rest/api3.do?";

    /**
     * Starts at 1 to match the online host that the URL initializers above use.
     */
    public static int currentEnviroment = 1;


    public static void switchEnviroment(int enviroment)
    {
        switch (enviroment) {
            case 1:
                assembleApiUrl(HOST_ONLINE);
                currentEnviroment = enviroment;
                break;
            case 2:
                assembleApiUrl(HOST_PRE);
                currentEnviroment = enviroment;
                break;
            case 3:
                assembleApiUrl(HOST_TEST);
                currentEnviroment = enviroment;
                break;
            // Unknown codes fall back to online, so switchEnviroment(7) stores 1, not 7.
            default:
                assembleApiUrl(HOST_ONLINE);
                currentEnviroment = 1;
        }

    }

    private static void assembleApiUrl(String host) {
        // Both URLs are rebuilt from the same host, so the HTTP and HTTPS forms stay on one
        // environment.
        BASE_API_URL_HTTP = String.format("http://%s/rest/api3.do?", host);
        BASE_API_URL_HTTPS = String.format("https://%s/rest/api3.do?", host);
    }


    public static View findViewById(View view, Context ctx, String name) {
        if (view == null) {
            return null;
        }

        // The name is resolved as an id resource in the context's own package.
        int id = ctx.getResources().getIdentifier(name, "id",
                ctx.getPackageName());
        View v = view.findViewById(id);
        return v;
    }

    public static Drawable getDrawableById(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "drawable",
                ctx.getPackageName());
        Drawable drawable = ctx.getResources().getDrawable(id);
        return drawable;
    }


        public static int getStatusBarHeight(Context context) {
            int result = 0;
            // The visible frame's top edge is taken as the status bar height; the result stays 0
            // for a context that is not an Activity.
            if(context instanceof Activity) {
                Rect frame = new Rect();
                ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                result = frame.top;
            }

            if(result == 0) {
                try {
                    // The fallback reads the platform's internal dimen id by reflection; any
                    // failure is printed and 0 is returned.
                    Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                    Object object = clazz.newInstance();
                    int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                    result = context.getResources().getDimensionPixelSize(height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }




}
