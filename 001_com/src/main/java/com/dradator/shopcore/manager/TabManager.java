/*
 * Builds and caches the tab definitions, maps page URLs back to tab keys, and holds the static
 * safe-host list that BusinessConfigCallback replaces. getTabs fills tabCache on first use: three
 * tabs when AppConfig.IS_SDK is 1, five otherwise. It picks luxury icons when SkinManager reports
 * a positive luxury style. findTabKeyByUrl walks that same cached list, so tab order decides which
 * key wins when several tabs match.
 */
package com.dradator.shopcore.manager;

import com.dradator.shopcore.R;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.SkinConfig;
import com.dradator.shopcore.model.TabModel;
import com.dradator.shopcore.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tab缓存管理
 */
public final class TabManager {

    /**
     * 获取标签
     */
    public static List<TabModel> getTabs() {
        // The list is built only while the cache is empty, so a luxury-style change after the
        // first call does not change the icons until tabCache is cleared.
        if (tabCache == null || tabCache.isEmpty()) {
            ArrayList<TabModel> tabs = new ArrayList<>();
            // 确保SkinManager已初始化
            SkinManager manager = SkinManager.InstanceHolder.INSTANCE;
            SkinConfig config = manager.skinConfig;
            // SDK mode gives Home a clientSource=5 parameter and its own label resource, and its
            // third tab opens the order list.
            if (AppConfig.IS_SDK == 1) {
                TabModel one = new TabModel("Home");
                one.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_home_luxury : R.drawable.shop_core_shop_core_home);
                one.setNameId(R.string.shop_core_tab_bar_micro_home);
                one.setUrl("showskin.html?clientSource=5");
                one.setTitleStyle("custom");
                tabs.add(one);

                TabModel two = new TabModel("Cart");
                two.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_cart_luxury : R.drawable.shop_core_cart);
                two.setNameId(R.string.shop_core_tab_bar_cart);
                two.setUrl("shoppingcart.html");
                two.setTitleStyle("default");
                tabs.add(two);

                TabModel three = new TabModel("order_list");
                three.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_category_luxury : R.drawable.shop_core_category);
                three.setNameId(R.string.shop_core_tab_bar_order);
                three.setUrl("myorderlist.html");
                three.setTitleStyle("default");
                tabs.add(three);
            } else {
                TabModel one = new TabModel("Home");
                one.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_home_luxury : R.drawable.shop_core_shop_core_home);
                one.setNameId(R.string.shop_core_tab_bar_home);
                one.setUrl("showskin.html");
                one.setTitleStyle("custom");
                tabs.add(one);

                TabModel two = new TabModel("Category");
                two.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_category_luxury : R.drawable.shop_core_category);
                two.setNameId(R.string.shop_core_tab_bar_category);
                two.setUrl("category.html");
                two.setTitleStyle("default");
                tabs.add(two);

                TabModel three = new TabModel("Product_All");
                three.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_productall_luxury : R.drawable.shop_core_productall);
                three.setNameId(R.string.shop_core_tab_bar_productall);
                three.setUrl("search.html?sourcePage=productall");
                three.setTitleStyle("default");
                tabs.add(three);

                TabModel four = new TabModel("Cart");
                four.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_cart_luxury : R.drawable.shop_core_cart);
                four.setNameId(R.string.shop_core_tab_bar_cart);
                four.setUrl("shoppingcart.html");
                four.setTitleStyle("default");
                tabs.add(four);

                TabModel five = new TabModel("Me");
                five.setIcon(manager.getLuxuryStyle() > 0 ? R.drawable.shop_core_user_luxury : R.drawable.shop_core_user);
                five.setNameId(R.string.shop_core_tab_bar_user);
                five.setUrl("usercenter.html");
                five.setTitleStyle("custom");
                tabs.add(five);
            }
            tabCache = tabs;
        }
        return tabCache;
    }

    // 标签缓存
    public static ArrayList<TabModel> tabCache = new ArrayList<>();
    // 安全域名
    public static ArrayList<String> safeHosts = new ArrayList<>();

    /**
     * 按照标签URL获取确立标签key
     * @param tabUrl 标签URL
     */
    public static String findTabKeyByUrl(String tabUrl) {
        // Matching is case-insensitive: the input and each segment are lowercased. The input is
        // normalized once through UrlUtils.
        String compareUrl = UrlUtils.normalizeUrl(tabUrl).toLowerCase();
        List<TabModel> tabModels = getTabs();
        for (TabModel model : tabModels) {
            String configUrl = model.getUrl();
            String standardUrl = UrlUtils.normalizeUrl(configUrl);
            ArrayList<String> configSegments = new ArrayList<>();
            // split takes a regex, hence the escaped question mark. A config URL without a query
            // yields only the base path.
            String[] baseAndQuery = standardUrl.split("\\?");
            String basePath = baseAndQuery[0];
            configSegments.add(basePath);
            if (baseAndQuery.length > 1) {
                configSegments.addAll(Arrays.asList(baseAndQuery[1].split("&")));
            }
            boolean allConditionsMet = true;
            // Each segment is a plain substring test, so parameter order and extra input
            // parameters do not matter. Example in standalone mode: an input containing
            // search.html and sourcepage=productall returns Product_All, while one holding only
            // search.html matches no tab.
            for (String segment : configSegments) {
                String processedSegment = segment.toLowerCase();
                if (!compareUrl.contains(processedSegment)) {
                    allConditionsMet = false;
                    break;
                }
            }
            if (allConditionsMet) {
                return model.getKey();
            }
        }
        // Returns an empty string, not null, when no tab matches.
        return "";
    }
}
