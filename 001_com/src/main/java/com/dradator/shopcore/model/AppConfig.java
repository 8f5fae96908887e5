/*
 * Holds the app's global settings as mutable static fields, with host names built from WWW_DOMAIN.
 * getCurrentMchId chooses the merchant id by SDK mode. getWhiteHost builds the allowed-host list
 * by merging TabManager.safeHosts with the H5 host and two fixed domains.
 */
package com.dradator.shopcore.model;

import com.dradator.shopcore.manager.TabManager;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    /**
     * 通用域名静态内容服务
     */
    public static final String DOMAIN_NAME_STATIC_CONTENT_KEY = "static";
    /**
     * 网站主域名内容（库文件）
     */
    public static String WWW_DOMAIN = "mall.example";
    /**
     * Derived strings are computed once when the class initializes, so assigning WWW_DOMAIN later
     * leaves this value, the static-content host and the s1/ylog paths on the old domain.
     */
    public static String WWW_H5_DOMAIN = "m." + WWW_DOMAIN;
    /**
     * 服务域名配置
     */
    public static String API_HOST_STATIC_CONTENT = "https://staticontent." + WWW_DOMAIN;
    /**
     * 服务域名配置逻辑差异化（库文件）
     */
    public static String WWW_S1_DOMAIN = "/" + "/s1." + WWW_DOMAIN;
    /**
     * These have no scheme and start with "//", e.g. "//s1.mall.example", so they take the
     * protocol of the page that uses them.
     */
    public static String WWW_YLOG_DOMAIN = "/" + "/ylog." + WWW_DOMAIN;
    /**
     * 网站平台编号（库文件）
     */
    public static int APP_MCH_ID = 0;
    /**
     * 是否为平台（库文件）
     */
    public static int IS_PLATFORM = 0;
    /**
     * 网站模式
     */
    public static int IS_CDFI = 0;
    /**
     * 应用标识，对应的有 SCHEME（库文件）
     */
    public static String EN_NAME = "sqbuyer";
    /**
     * SCHEME and DEEPLINK_SCHEME copy EN_NAME at initialization and do not follow later changes to
     * EN_NAME.
     */
    public static String SCHEME = EN_NAME;
    /**
     * 域名合法标志（库文件）
     */
    public static String ICPCODE = "";
    public static String ICPNAME = "";
    public static int ENABLE_SA = 0;

    /**
     * 是否为 SDK 模式（库文件）
     */
    public static int IS_SDK = 1;
    public static String DEEPLINK_SCHEME = EN_NAME;
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 库键
     */
    public static String getAppKey() {
        // With APP_MCH_ID at its default of 0 this yields "appsqbuyer_0".
        return "appsqbuyer_" + AppConfig.APP_MCH_ID;
    }

    /**
     * WebView 模块 H5域名（库文件）
     */
    public static String getApiHost() {
        return AppConfig.WWW_H5_DOMAIN;
    }

    /**
     * 要使用的MCH编号
     */
    public static int CURRENT_MCH_ID = 0;

    /**
     * 用于单页面App多租户
     */
    public static int getCurrentMchId() {
        // In SDK mode CURRENT_MCH_ID is ignored and the fixed APP_MCH_ID always wins.
        if (IS_SDK == 1) {
            return APP_MCH_ID;
        }

        // Zero or negative means unset, so it falls back to APP_MCH_ID and stores it. For example,
        // -1 with APP_MCH_ID 5 becomes 5 and stays 5 on later calls.
        if (CURRENT_MCH_ID <= 0) {
            CURRENT_MCH_ID = APP_MCH_ID;
        }
        return CURRENT_MCH_ID;
    }

    /**
     * 是否为会员模式
     */
    public static int IS_MEMBER_MODE = 0;

    /**
     * 地址白名单
     */
    public static List<String> getWhiteHost() {
        // A new list is built on each call, so callers may change it without touching
        // TabManager.safeHosts. Entries are not deduplicated.
        List<String> list = new ArrayList<>();
        ArrayList<String> safeHosts = TabManager.safeHosts;
        if (safeHosts != null) {
            list.addAll(safeHosts);
        }
        list.add(AppConfig.getApiHost());
        list.add("mall.example");
        list.add("mall-global.example");
        return list;
    }

}
