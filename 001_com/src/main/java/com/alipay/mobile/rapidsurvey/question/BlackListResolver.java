/*
 * Holds the questionnaire page blacklist, parsed from JSON into three string sets: H5 URL
 * prefixes, and Activity class names and tab tags for Android. The check methods decide what the
 * top page is (an H5 container, the tab host or another Activity) and match only the set for that
 * kind of page. They return true when nothing matches, meaning the invite may be shown, and false
 * on a hit or a null activity. The two-argument check also treats a configured target page as a
 * hit.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.TabResolver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListResolver {
    private static final String TAG = "[Questionnaire]BlackListResolver";

    private Set<String> mH5Set;
    private Set<String> mViewSet;
    private Set<String> mTabSet;

    /**
     * Returns null for a missing or empty array, and the match methods treat null as an empty
     * list. Elements that getString cannot read are logged and skipped, so one bad element does
     * not drop the rest.
     */
    private Set<String> jsonArrayToSet(JSONArray ja) {
        if (ja != null && ja.length() > 0) {
            Set<String> set = new HashSet<String>();
            for (int i = 0; i < ja.length(); i++) {
                try {
                    set.add(ja.getString(i));
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }
            }
            return set;
        }
        return null;
    }

    /**
     * 校验黑名单
     *
     * @param activity
     * @return true，不命中黑名单，可用；false，有任一命中，不可用
     */
    public boolean check(Activity activity) {
        if (activity == null) {
            LogUtil.info(TAG, "check blacklist activity == null");
            return false;
        }
        if (H5Resolver.isH5Activity(activity)) {
            // 如果是h5页面，取最顶层h5 url去匹配黑名单
            String url = H5Resolver.getTopUrl();
            LogUtil.info(TAG, "当前是h5，当前url:" + url);
            // An empty top URL counts as a hit here, so no invite appears when the URL is unknown.
            if (!TextUtils.isEmpty(url) && !matchH5(url)) {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            } else {
                LogUtil.info(TAG, "命中黑名单，url: " + url);
            }
        } else if (TabResolver.isTabActivity(activity)) {
            String tag = TabResolver.getTabTag();
            LogUtil.info(TAG, "当前是首页，tabTag:" + tag);
            if (!matchTab(tag)) {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            } else {
                LogUtil.info(TAG, "命中黑名单，tabTag:" + tag);
            }
        } else {
            // 其他页面按activity类名匹配黑名单
            String name = activity.getClass().getName();
            LogUtil.info(TAG, "当前是activity:" + name);
            if (!matchView(name)) {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            } else {
                LogUtil.info(TAG, "命中黑名单，activity:" + name);
            }
        }

        return false;
    }

    /**
     * 当前h5 url是否在黑名单中
     */
    public boolean matchH5(String url) {
        // A prefix match: an entry "abc" matches the URL "abcdef". An empty-string entry would
        // match every non-empty URL.
        if (!TextUtils.isEmpty(url) && mH5Set != null && !mH5Set.isEmpty()) {
            Iterator<String> it = mH5Set.iterator();
            while (it.hasNext()) {
                if (url.startsWith(it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前tab是否在黑名单中
     */
    public boolean matchTab(String tabTag) {
        // Unlike H5 URLs, tab tags and view names must match exactly.
        return !TextUtils.isEmpty(tabTag) && mTabSet != null && mTabSet.contains(tabTag);
    }

    public boolean matchView(String viewName) {
        return !TextUtils.isEmpty(viewName) && mViewSet != null && mViewSet.contains(viewName);
    }

    public void parse(JSONObject jo) {
        if (jo == null) {
            return;
        }
        // The h5 set is replaced on every parse, even with null. The view and tab sets change only
        // when their objects are present, so older values stay when those keys are missing.
        mH5Set = jsonArrayToSet(jo.optJSONArray("h5"));
        JSONObject viewObject = jo.optJSONObject("view");
        if (viewObject != null) {
            mViewSet = jsonArrayToSet(viewObject.optJSONArray("android"));
        }
        JSONObject tabObject = jo.optJSONObject("tab");
        if (tabObject != null) {
            mTabSet = jsonArrayToSet(tabObject.optJSONArray("android"));
        }
    }

    public boolean check(Activity activity, String content) {
        if (activity == null) {
            LogUtil.info(TAG, "check blacklist 2 activity == null");
            return false;
        }
        if (H5Resolver.isH5Activity(activity)) {
            // 如果是h5页面，取最顶层h5 url去匹配黑名单
            String url = H5Resolver.getTopUrl();
            LogUtil.info(TAG, "当前是h5，配置url:" + content + "，当前url:" + url);
            // A URL that starts with content, the configured target page, is treated as a hit, as
            // is any blacklisted prefix.
            if (!TextUtils.isEmpty(url) && !url.startsWith(content) && !matchH5(url)) {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            } else {
                LogUtil.info(TAG, "命中黑名单，url: " + url);
            }
        } else if (TabResolver.isTabActivity(activity)) {
            String tag = TabResolver.getTabTag();
            LogUtil.info(TAG, "当前是首页，tabTag:" + tag);
            // In the tab branch content is ignored, so only the tab blacklist applies.
            if (!matchTab(tag)) {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            } else {
                LogUtil.info(TAG, "命中黑名单，tabTag:" + tag);
            }
        } else {
            // 其他页面按activity类名匹配黑名单
            String name = activity.getClass().getName();
            LogUtil.info(TAG, "当前是activity:" + name);
            // An Activity whose class name equals content is treated as a hit, as is any name in
            // the view set.
            if (!name.equals(content) && !matchView(activity.getClass().getName())) {
                LogUtil.info(TAG, "没有命中黑名单，开始进行邀约");
                return true;
            } else {
                LogUtil.info(TAG, "命中黑名单，activity:" + name);
            }
        }

        return false;
    }
}
