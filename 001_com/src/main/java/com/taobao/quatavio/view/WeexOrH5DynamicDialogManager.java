package com.taobao.quatavio.view;

import android.app.Activity;

import com.alipay.mobile.h5container.util.H5UrlHelper;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.helper.ActivityHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the pages (URL paths or page objects) on which a weex or H5 popup may be shown.
 */
public class WeexOrH5DynamicDialogManager {

    /**
     * Holds URL paths as Strings for H5 and weex pages, and any other page object as itself. The
     * three order detail paths are seeded here and are kept by unRegister.
     */
    private volatile static Set<Object> needPopPages = new HashSet<>();
    private static final Set<Object> defaultPopPages = new HashSet<>();
    static {
        //订单详情
        needPopPages.add("/clmj/order/order_detail.html");
        needPopPages.add("/clmj/order/offline_order_detail.html");
        needPopPages.add("/weex/o2o/rax-weex-trade/orderdetail");
        defaultPopPages.addAll(needPopPages);
    }

    /**
     * True when the top activity's URL path is in the set; for other activity types, the activity
     * object itself is looked up. Any exception gives false.
     */
    public static synchronized boolean needPop() {
        try {
            Activity activity = ActivityHelper.getTopicActivity();
            if (activity instanceof H5CommonActivity) {
                return needPopPages.contains(H5UrlHelper.getPath(((H5CommonActivity) activity).getUrl()));
            } else if (activity instanceof WXPageActivity) {
                return needPopPages.contains(H5UrlHelper.getPath(((WXPageActivity) activity).getUrl()));
            } else if (activity != null) {
                return needPopPages.contains(activity);
            }
        } catch (Exception e){
            e.printStackTrace();
       }
        return false;
    }

    /**
     * Pages are keyed by URL path, so all fragments and activities with the same path share one
     * entry. Unregistering any one of them removes it for all, except the seeded paths.
     */
    public static synchronized void register(Object object) {
        try {
            if (object instanceof H5CommonFragment) {
                needPopPages.add(H5UrlHelper.getPath(((H5CommonFragment)object).getUrl()));
            } else if (object instanceof H5CommonActivity) {
                needPopPages.add(H5UrlHelper.getPath(((H5CommonActivity) object).getUrl()));
            } else if (object instanceof WXPageFragment) {
                needPopPages.add(H5UrlHelper.getPath(((WXPageFragment) object).getRenderUrl()));
            } else if (object instanceof WXPageActivity) {
                needPopPages.add(H5UrlHelper.getPath(((WXPageActivity) object).getUrl()));
            } else if (object != null){
                needPopPages.add(object);
            }
        } catch(Exception e){
                e.printStackTrace();
            }
        }

        public static synchronized void unRegister(Object object) {
            try {
            if (object instanceof H5CommonFragment) {
                needPopPages.remove(H5UrlHelper.getPath(((H5CommonFragment)object).getUrl()));
            } else if (object instanceof H5CommonActivity) {
                needPopPages.remove(H5UrlHelper.getPath(((H5CommonActivity) object).getUrl()));
            } else if (object instanceof WXPageFragment) {
                needPopPages.remove(H5UrlHelper.getPath(((WXPageFragment) object).getRenderUrl()));
            } else if (object instanceof WXPageActivity) {
                needPopPages.remove(H5UrlHelper.getPath(((WXPageActivity) object).getUrl()));
            } else if (object != null){
                needPopPages.remove(object);
            }
            needPopPages.addAll(defaultPopPages);
        } catch(Exception e){
                e.printStackTrace();
            }
        }
    }
