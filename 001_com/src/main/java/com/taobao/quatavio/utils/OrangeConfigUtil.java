/*
 * Wraps the Orange remote-config client for the app through static helpers and nested callback
 * classes. OrangeLifeCycle pulls three config groups once, on the first activity creation. It also
 * reports foreground on every resume and background on every stop. initConfigReciver gives each
 * group its own listener, so an update to one group runs only that group's handler: a static flag,
 * an image-config notice, or a Weex and resource refresh. The getConfig overloads read single
 * values and hand back the caller's default when the lookup throws; greyOpen and
 * getDXUniPageInfoMap build on the default group.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.dinamicx.base.model.DXPageDataBean;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.manager.ResourceUpdateManager;
import com.taobao.tao.image.ImageInitBusinss;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台配置信息管理工具
 */
public class OrangeConfigUtil {
    private static final String TAG = "OrangeConfigUtil";

    /**
     * Default group read by the two-argument getConfig, and therefore by greyOpen and
     * getDXUniPageInfoMap.
     */
    public static final String DEFAULT_CONFIG_GROUP = "android_miaojie";
    public static final String DEFAULT_IMAGE_CONFIG_GROUP = "android_miaojie_cdn_image_config";
    public static final String DEFAULT_WEEX_GROUP = "android_miaojie_weex";

    /**
     * 拉取  config
     */
    public static void pullConfig() {
        //主动拉取
        OrangeConfig.getInstance().getConfigs(DEFAULT_CONFIG_GROUP);
        OrangeConfig.getInstance().getConfigs(DEFAULT_IMAGE_CONFIG_GROUP);
        OrangeConfig.getInstance().getConfigs(DEFAULT_WEEX_GROUP);
    }

    /**
     * 注册配置信息变化监听
     */
    public static void initConfigReciver() {
        //初始化 Group
        OrangeConfig.getInstance().registerListener(new String[]{DEFAULT_CONFIG_GROUP}, new MiaojieConfigListener());
        // Each registration passes a one-element array, so each listener is tied to exactly one
        // group.
        OrangeConfig.getInstance().registerListener(new String[]{DEFAULT_IMAGE_CONFIG_GROUP}, new ImageConfigListener());
        OrangeConfig.getInstance().registerListener(new String[]{DEFAULT_WEEX_GROUP}, new WeexConfigListener());
    }

    /**
     * 取消配置信息变化监听
     */
    public static void unInitConfigReciver() {
        // Removes listeners with the same single-group arrays used in initConfigReciver, mirroring
        // those three registrations.
        OrangeConfig.getInstance().unregisterListener(new String[]{DEFAULT_CONFIG_GROUP});
        OrangeConfig.getInstance().unregisterListener(new String[]{DEFAULT_IMAGE_CONFIG_GROUP});
        OrangeConfig.getInstance().unregisterListener(new String[]{DEFAULT_WEEX_GROUP});
    }


    /**
     * 获取后台配置信息
     *
     * @param key
     * @param defvalue 没拉到配置的话也给个默认值
     */
    public static String getConfig(String key, String defvalue) {
        // The default is assigned before the lookup so the catch path returns it unchanged.
        String config = defvalue;
        try {
            OrangeConfig config1 = OrangeConfig.getInstance();
            config = config1.getConfig(DEFAULT_CONFIG_GROUP, key, defvalue);
        } catch (Exception e) {
            //出错时返回默认值
        }
        return config;
    }


    /**
     * Orange 生命周期反馈
     */
    public static final class OrangeLifeCycle implements Application.ActivityLifecycleCallbacks {
        /**
         * Static, so it is shared by every OrangeLifeCycle instance: the first onActivityCreated
         * pulls the configs and every later one skips the pull.
         */
        public static boolean hasPull = false;

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Paired with enterForeground in onActivityResumed, so the client is told of every
            // stop and every resume.
            OrangeConfig.getInstance().enterBackground();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The flag is set only after pullConfig returns, so a pull that throws leaves it false
            // and the next creation tries again.
            if (!hasPull) {
                OrangeConfigUtil.pullConfig();
                hasPull = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            OrangeConfig.getInstance().enterForeground();
        }
    }

    /**
     * 通用Config 监听器
     */
    public static final class MiaojieConfigListener implements OrangeConfigListenerV1 {
        @Override
        public void onConfigUpdate(String name, boolean fromCache) {
            LogUtil.logD(TAG, "name:" + name + ", fromCache:" + fromCache);
            // Re-read on every update of the default group; if the key is absent the flag becomes
            // "1".
            String defaultString = getConfig("CLOSE_COMINGSOON_MALL", "1");
            Constant.isCloseComingSoon = defaultString;
        }
    }

    public static final class ImageConfigListener implements OrangeConfigListenerV1 {
        @Override
        public void onConfigUpdate(String name, boolean fromCache) {
            LogUtil.logD(TAG, "name:" + name + ", fromCache:" + fromCache);
            // Only forwards the change; the image layer reads whatever it needs itself.
            ImageInitBusinss.getInstance().notifyConfigsChange();
        }
    }

    public static final class WeexConfigListener implements OrangeConfigListenerV1 {
        @Override
        public void onConfigUpdate(String name, boolean fromCache) {
            LogUtil.logD(TAG, "Weex相关的Orange配置更新，groupName:" + name + " fromCache: " + fromCache);
            // The hash is read with an empty default and only logged; the refresh and resource
            // update below run whatever its value.
            String newestHash = OrangeConfig.getInstance().getConfig(DEFAULT_WEEX_GROUP, "WEEX_NEWEST_HASH", "");
            LogUtil.logD(TAG, "获取到最新的Weex的Hash值是：" + newestHash);
            // Weex is refreshed before the resource update is started.
            WeexManager.getInstance().refresh();
            ResourceUpdateManager.getInstance().excuteResourceUpdate();
        }
    }

    /** Groups of the further configs (see {@link #getConfig(String, String, String)}). */
    public static final String SHARE_CONFIG_GROUP = "android_miaojie_share";
    public static final String URL_CONFIG_GROUP = "android_miaojie_url";
    public static final String TBLIVE_CONFIG_GROUP = "android_miaojie_tblive";
    public static final String WINDVANE_CONFIG_GROUP = "android_miaojie_windvane";
    /** The DinamicX pages by type, a JSON object of template infos, in the default group. */
    public static final String DX_UNI_PAGE_INFO = "DX_UNI_PAGE_INFO";

    /** A config of the group, or the caller's default when there is none or the lookup fails. */
    public static String getConfig(String group, String key, String defvalue) {
        // Same fallback rule as the two-argument version, but for any group the caller names.
        String config = defvalue;
        try {
            config = OrangeConfig.getInstance().getConfig(group, key, defvalue);
        } catch (Exception e) {
            // the default stands
        }
        return config;
    }

    /**
     * These four wrappers only fix the group; each keeps the default-on-exception rule of
     * getConfig.
     */
    public static String getShareConfig(String key, String defvalue) {
        return getConfig(SHARE_CONFIG_GROUP, key, defvalue);
    }

    public static String getUrlConfig(String key, String defvalue) {
        return getConfig(URL_CONFIG_GROUP, key, defvalue);
    }

    public static String getTbLiveConfig(String key, String defvalue) {
        return getConfig(TBLIVE_CONFIG_GROUP, key, defvalue);
    }

    public static String getWindVaneConfig(String key, String defvalue) {
        return getConfig(WINDVANE_CONFIG_GROUP, key, defvalue);
    }

    /** Whether a grey-released feature is on: its switch (default {@code defvalue}) reads "1" or "true". */
    public static boolean greyOpen(String key, String defvalue) {
        // Case matters only for "true": "TRUE" gives true, "1" gives true, "0" or "yes" give
        // false, and a null value gives false because both equals calls return false.
        String value = getConfig(key, defvalue);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The DinamicX page templates by page type; empty when the config is missing or unreadable. */
    public static Map<String, DXPageDataBean.TemplateInfoBean> getDXUniPageInfoMap() {
        // A new map is built on every call from the current config value, so callers never share
        // one map.
        Map<String, DXPageDataBean.TemplateInfoBean> map = new HashMap<String, DXPageDataBean.TemplateInfoBean>();
        try {
            // With the "{}" default a missing key parses to an empty object, and the method
            // returns an empty map.
            JSONObject json = JSON.parseObject(getConfig(DX_UNI_PAGE_INFO, "{}"));
            if (json != null) {
                for (String type : json.keySet()) {
                    // Each value is converted to a TemplateInfoBean; keys whose value converts to
                    // null are left out.
                    DXPageDataBean.TemplateInfoBean bean = json.getObject(type, DXPageDataBean.TemplateInfoBean.class);
                    if (bean != null) {
                        map.put(type, bean);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while converting is logged, and any entries put before it stay in the
            // returned map.
            LogUtil.logE(TAG, "DX_UNI_PAGE_INFO: " + e);
        }
        return map;
    }
}
