/*
 * Keeps one process-wide set of pages for which a dynamic dialog should pop, seeded with six fixed
 * page paths. register and unRegister add or remove entries, and needPop checks the current top
 * activity against the set. A TMSBaseActivity is stored and matched by the path of its page URL,
 * and any other non-null object is stored and matched as itself. All three methods hold the class
 * lock while touching the set.
 */
package com.taobao.themis.inside.utils;

import android.app.Activity;

import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.themis.container.app.TMSBaseActivity;
import com.taobao.themis.container.utils.H5UrlHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Description :
 * 管理需要动态判断是否弹窗的页面
 */
public class WeexOrH5DynamicDialogManager {

    /**
     * A plain HashSet, so every read and write here goes through the class lock: the static
     * synchronized methods and the synchronized block in needPop.
     */
    private volatile static Set<Object> needPopPages = new HashSet<>();

    /**
     * A snapshot of the seeded paths, taken only after all six adds, which unRegister checks so
     * they stay registered.
     */
    private static final Set<Object> defaultPopPages = new HashSet<>();

    static {
        //默认需要弹窗的页面路径
        needPopPages.add("/clmj/order/order_detail.html");
        needPopPages.add("/clmj/order/offline_order_detail.html");
        needPopPages.add("/weex/o2o/rax-weex-trade/orderdetail");
        needPopPages.add("/weex/o2o/rax-weex-trade/orderlist");
        needPopPages.add("/app/kapi/bara-trade/offline-order-detail");
        needPopPages.add("/app/o2o/rax-weex-trade/orderdetail");
        defaultPopPages.addAll(needPopPages);
    }

    public static synchronized void register(Object page) {
        try {
            if (page instanceof TMSBaseActivity) {
                // Storing the path rather than the activity means a later activity opened on the
                // same path also matches in needPop.
                needPopPages.add(H5UrlHelper.getPath(((TMSBaseActivity) page).getPageURL()));
            } else if (page != null){
                needPopPages.add(page);
            }
        } catch (Exception exception) {
            // If reading the URL or its path throws, nothing is added and the error is only
            // printed.
            exception.printStackTrace();
        }
    }

    public static synchronized void unRegister(Object page) {
        try {
            if (page instanceof TMSBaseActivity) {
                // Removes by path, so one page unregistering clears the entry for all pages on
                // that path; the built-in defaults above are kept.
                Object path = H5UrlHelper.getPath(((TMSBaseActivity) page).getPageURL());
                if (!defaultPopPages.contains(path)) {
                    needPopPages.remove(path);
                }
            } else if (page != null) {
                needPopPages.remove(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean needPop() {
        synchronized (WeexOrH5DynamicDialogManager.class) {
            try {
                // With no top activity, neither branch matches and the method falls through to
                // false.
                Activity activity = IntimeRuntime.getTopActivity();
                if (activity instanceof TMSBaseActivity) {
                    return needPopPages.contains(H5UrlHelper.getPath(((TMSBaseActivity) activity).getPageURL()));
                } else {
                    if (activity != null) {
                        // A non-TMS activity matches only if that same object was passed to
                        // register.
                        return needPopPages.contains(activity);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Reached for a null top activity, for an exception, or after the TMS branch has
            // returned.
            return false;
        }
    }
}
