/*
 * Gathers static helpers: a remote-configured hint icon with a built-in fallback, tracking events
 * for show, close and click actions on a target, and dp/pixel conversion with screen and
 * status-bar sizes. Display density is read once by initScale into a static field that getDensity,
 * dip2px and px2dip share until resetDimensions clears it. Config, user and tracking calls create
 * a fresh instance each time, and their failures are swallowed rather than thrown.
 */
package com.quanoto.intime.window.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

import java.util.HashMap;
import java.util.Map;

public class AliveUtils {
    public static final int MINIPROGRAM_SHOW = 1;
    public static final int MINIPROGRAM_CLOSE = 2;
    public static final int MINIPROGRAM_CLICK = 3;

    public static String getAliveStartingHintIcon() {
        try {
            // An exception anywhere in this lookup chain is ignored, and the built-in default
            // below is returned instead.
            String hintIcon = MegaOrange.createInstance().get("miaojie_android", "mj_alive_starting_hint_icon").getData();
            if (!TextUtils.isEmpty(hintIcon)) {
                return hintIcon;
            }
        } catch (Exception ex) {
        }
        return "https://img.alicdn.com/tfs/TB1.wXZYFP7gK0jSZFjXXc5aXXa-40-40.gif";
    }

    /**
     * The page and the target argument depend on targetType, matched ignoring case: "COUNTERID"
     * with target "42" gives page Page_Shop and shopId "42", while an unrecognised type keeps
     * Page_Item and adds no target argument. An empty targetType sends nothing, and any exception
     * is printed rather than thrown.
     */
    public static void reportMiniProgram(String targetType, String target, String longLinkLiveId, String longLinkAnchorId, String mjPvId, int action) {
        try {
            if (TextUtils.isEmpty(targetType)) {
                return;
            }
            Map<String, Object> args = new HashMap<>();
            // Absent ids go through orNull, so every key is present, with an empty string where no
            // id was given.
            args.put("liveId", orNull(longLinkLiveId));
            args.put("accountId", orNull(longLinkAnchorId));
            args.put("mjPvId", orNull(mjPvId));
            String pageName = "Page_Item";
            if (targetType.equalsIgnoreCase("ITEMID")) {
                args.put("itemId", orNull(target));
            } else if (targetType.equalsIgnoreCase("COUNTERID")) {
                args.put("shopId", orNull(target));
                pageName = "Page_Shop";
            } else if (targetType.equalsIgnoreCase("USER")) {
                args.put("ownerId", orNull(target));
                pageName = "Page_User";
            }
            // isOwner is "1" only when the current user's id equals target ignoring case; if no
            // user is available or target is null, the exception lands in the catch and gives "0".
            try {
                if (((UserAccountUser) MegaUser.createInstance().getUser().getData()).tbUserId.equalsIgnoreCase(target)) {
                    args.put("isOwner", "1");
                } else {
                    args.put("isOwner", "0");
                }
            } catch (Exception ex) {
                args.put("isOwner", "0");
            }
            // An action code other than the three constants keeps this default.
            String eventName = "LiveShow";
            switch (action) {
                case MINIPROGRAM_CLICK:
                    eventName = "LiveEnter";
                    break;
                case MINIPROGRAM_CLOSE:
                    eventName = "LiveClose";
                    break;
                case MINIPROGRAM_SHOW:
                    eventName = "LiveShow";
                    break;
            }
            TrackCommitEventParams params = TrackCommitEventParams.createInstanceOrNull(eventName);
            params.pageName = pageName;
            params.event = eventName;
            params.args = args;
            MegaTrack.createInstance().commitEvent(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String orNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public interface ILayoutParamsCreate<T> {
        T buildParams();
    }

    public static <T> T buildLayoutParams(ILayoutParamsCreate<T> builder) {
        return builder.buildParams();
    }

    private static final String TAG = "ScreenUtils";

    private static int sScreenWidth;
    private static int sScreenHeight;
    /**
     * Zero means the density has not been read yet; initScale fills it and resetDimensions sets it
     * back to zero.
     */
    private static float sScale;
    private static void initScale(Context context) {
        try {
            // The density is read only while the cache is zero, so later calls reuse the first
            // value; on failure it is logged and stays zero.
            if (sScale == 0) {
                sScale = context.getResources().getDisplayMetrics().density;
            }
        } catch (Throwable tr) {
            Log.e(TAG, "initScale fail", tr);
        }
    }

    public static float getDensity(Context context) {
        initScale(context);
        return sScale;
    }

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        initScale(context);
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which is 28 px.
        return (int)(dpValue * sScale + 0.5f);
    }

    // 将px值转换为dip或dp值，保证尺寸大小不变
    public static int px2dip(Context context, int pxValue) {
        initScale(context);
        // The same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5 = 10.68, truncated
        // to 10 dp.
        return (int)(pxValue / sScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        sScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return sScreenWidth;
    }

    public static int getScreenHeight(Context context) {
        sScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return sScreenHeight;
    }

    /**
     * Clearing the density makes the next conversion read it again from the context passed in.
     */
    public static void resetDimensions() {
        sScreenWidth = 0;
        sScreenHeight = 0;
        sScale = 0;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeightRes = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightRes);
        // A resource value under 3 px is treated as unusable. When an Activity is available, the
        // top of its decor view's visible frame is used instead; if that fails, the failure is
        // logged and the resource value is returned.
        if(statusBarHeight < 3 && context instanceof Activity) {
            try {
                Rect rectangle= new Rect();
                Window window= ((Activity)context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                statusBarHeight =rectangle.top;
            } catch (Throwable tr) {
                Log.e(TAG, "getStatusBarHeight fail", tr);
            }
        }
        return statusBarHeight;
    }
}
