/*
 * Decides whether a shop id counts as new. It first checks a built-in id set chosen by the current
 * GlobalVar.mode and then a comma-separated id list read through OrangeConfigUtil under
 * newShopIdList. The built-in map only has a "test" entry, so other modes rely on the config list
 * alone.
 */
package com.taobao.quatavio.manager;

import android.text.TextUtils;

import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用于管理新店铺
 */
public class NewShopDataManager {

    private static NewShopDataManager instance;

    /**
     * Created lazily on first call.
     */
    public static NewShopDataManager getInstance(){
        if (instance == null){
            instance = new NewShopDataManager();
        }
        return instance;
    }

    //下面为本地写死的打底，自动的从orange取值
    public static Map<String, Set<Long>> LocalNewShopIdsMap = new HashMap<>();

    static {
        // Filled once when the class loads; only mode "test" gets built-in ids.
        Set<Long> testIds = new HashSet<>();
        testIds.add(600000006650L);
        testIds.add(100001L);
        testIds.add(100002L);
        testIds.add(100003L);
        testIds.add(100004L);
        testIds.add(100005L);
        LocalNewShopIdsMap.put("test", testIds);
    }


    /**
     * Example: in mode "test", id 100003 is new from the built-in set. Otherwise a config of "12,
     * 34,x" parses to {12, 34}, so 34 is new and 56 is not. The config string is re-read and
     * re-parsed on every call.
     */
    public static boolean isNewShop(long shopId){
        Set<Long> gray = LocalNewShopIdsMap.get(GlobalVar.mode);
        if (gray != null && gray.size() > 0 && gray.contains(shopId)){
            return true;
        }

        // An empty or missing config falls through to false.
        String newShops = OrangeConfigUtil.getConfig(NewShopIdKey,"");
        if (!TextUtils.isEmpty(newShops)){
            String[] shopsArr = newShops.split(",");
            Set<Long> newShopIdsSet = new HashSet<>();
            for (String shop : shopsArr){
                // Each entry is trimmed; entries that are not plain digits are skipped.
                try {
                    newShopIdsSet.add(Long.parseLong(shop.trim()));
                } catch (NumberFormatException e) {
                    // skip malformed entry
                }
            }

            if (newShopIdsSet.contains(shopId)){
                return true;
            }
        }

        return false;
    }

    /**
     * Config key under which the comma-separated new-shop id list is stored.
     */
    public static final String NewShopIdKey = "newShopIdList";

}
