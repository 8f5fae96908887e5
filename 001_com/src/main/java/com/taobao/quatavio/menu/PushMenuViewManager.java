/*
 * Decides whether to show the notification-permission overlay and shows it through a
 * NotificationMenuManager holding a PushMenuView. check first calls isNotificationEnabled, which
 * reads the app-op for posting notifications by reflection, and goes on only when that op is known
 * not to be allowed. checkTimeVailad then limits how often the overlay appears, using a
 * comma-separated list of timestamps kept in SharedPreferences under PushMenu. The manager is
 * created on the first showing and reused after that.
 */
package com.taobao.quatavio.menu;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushMenuViewManager {

    private static final String SHARE_KEY = "PushMenu";

    //一天毫秒数
    private static long DAY_SECOND = 24 * 3600 * 1000l;

    //一周毫秒数
    private static long WEEK_SECOND = 7 * DAY_SECOND;

    private NotificationMenuManager menuManager;

    private SharedPreferences sharedPreferences;

    public PushMenuViewManager() {
        sharedPreferences =  SharePreferenceHelper.getInstance().getSharedPreferences();
    }

    /**
     * 延迟1秒发送PushMenuEvent
     */
    public static void sendEvent() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PushMenuEvent());
            }
        }, 1000);
    }

    public void check(Activity activity) {
        //本地开关没打开
        if (isNotificationEnabled(activity) != 2) {
            return;
        }

        if (checkTimeVailad()) {
            // Created once and reused, so later calls with another activity still show the overlay
            // on the first activity's window.
            if (menuManager == null) {
                menuManager = new NotificationMenuManager(activity, new PushMenuView()).setDialogCloseable(true);
            }
            menuManager.showDialog();
        }
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (menuManager != null) {
            menuManager.dismiss();
        }
    }

    /**
     * 距上次展示超过一天才可再展示，
     * 且一周内最多展示3次
     */
    private boolean checkTimeVailad() {
        boolean isVailed = false;
        String timeConfig = sharedPreferences.getString(SHARE_KEY, "");
        long time = System.currentTimeMillis();
        ArrayList<Long> longList = getTimes(timeConfig);
        int size = longList.size();
        // With no history the overlay is allowed, and now becomes the first record.
        if (size == 0) {
            longList.add(time);
            isVailed = true;
        } else {
            int lastPosition = size - 1;
            // After sorting, index 0 holds the earliest showing and the last index the most
            // recent.
            long lastTime = longList.get(0);
            long nowTime = longList.get(lastPosition);

            // Example: with showings on days 0, 2 and 4, on day 6 the latest is two days old but
            // the earliest only six, so the overlay is refused; on day 8 both limits pass, day 0
            // is dropped and the list becomes days 2, 4 and 8.
            if (longList.size() < 3) {
                if (time - nowTime > DAY_SECOND) {
                    isVailed = true;
                }
            } else {
                if (time - nowTime > DAY_SECOND && time - lastTime > WEEK_SECOND) {
                    isVailed = true;
                }
                //删除最早的一条记录
                if (isVailed) {
                    longList.remove(0);
                }
            }
            if (isVailed) {
                longList.add(time);
            }
        }

        // The list is written back in sorted order on every call, whether or not the overlay is
        // shown.
        timeConfig = listToString(longList);
        sharedPreferences.edit().putString(SHARE_KEY, timeConfig).apply();
        return isVailed;
    }

    private String listToString(List<Long> list) {
        if (list == null) {
            return null;
        }
        // Joins with commas, so [100, 200] gives 100,200 and an empty list gives an empty string.
        StringBuilder result = new StringBuilder();
        boolean first = false;
        //第一个前面不拼接","
        for (Long string : list) {
            if (!first) {
                first = true;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    private ArrayList<Long> getTimes(String timeConfig) {
        ArrayList<Long> longList = new ArrayList<>();
        try {
            // A value that fails to parse ends the loop; entries parsed before it are kept, but
            // the sort is skipped.
            if (!TextUtils.isEmpty(timeConfig)) {
                String[] times = timeConfig.split(",");
                for (String time : times) {
                    longList.add(Long.parseLong(time));
                }
                Collections.sort(longList);
            }
        } catch (Exception e) {

        }
        return longList;
    }

    private int isNotificationEnabled(Context context) {

        Class appOpsClass = null;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection, and the op code
            // is read from that field.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int) opPostNotificationValue.get(mAppOps);
            // Returns 1 when the mode is MODE_ALLOWED, 2 for any other mode, and 0 when any lookup
            // or call throws.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED) ? 1 : 2;
        } catch (Throwable e) {
            return 0;
        }
    }

    public boolean isNotificationAble(Context context) {
        // True when notifications are allowed or their state could not be read.
        return (isNotificationEnabled(context) != 2);
    }

}
