/*
 * Lists the service tools a shop or mall can offer, each tied to a server key string, a string
 * resource for its name and a drawable for its icon. Static helpers turn server-provided key lists
 * into tools: get resolves one key, getPayTool and getQueueTool scan a list for specific keys, and
 * isContainService tests a list for any of several keys. get, getPayTool and getQueueTool match
 * keys ignoring case, while isContainService relies on the list's exact contains.
 */
package com.taobao.quatavio.model;

import com.taobao.quatavio.R;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;

import java.util.List;

public enum ServiceTool {

    INFO("shopInfo", R.string.shop_shopinfo, R.drawable.ic_info),
    WIFI("freewifi", R.string.mall_service_tools_wifi_code_txt, R.drawable.ic_shop_tool_wifi),
    AR("ar", R.string.mall_service_tools_ar_code_txt, R.drawable.ic_mall_tool_ar),
    INDOOR("navin", R.string.mall_service_tools_indoor_map_code_txt, R.drawable.ic_shop_tool_indoor_map),
    FINDCAR("parksrchcar", R.string.mall_service_tools_find_car_code_txt, R.drawable.ic_shop_tool_park),
    QUEUE("qatno", R.string.mall_service_tools_queue_up_numbers_txt, R.drawable.ic_shop_tool_queue),
    FREECAR("parkfee", R.string.mall_service_tools_free_car_code_txt, R.drawable.ic_free_car),
    KUAIDI("kdtax", R.string.mall_service_tools_kuaidi_code_txt, R.drawable.ic_mall_tool_kuidi),
    OUT("navout", R.string.mall_service_tools_out_map_code_txt, R.drawable.ic_shop_tool_out_door),
    KTV("ktvpre", R.string.mall_service_tools_queue_ktv_code_txt, R.drawable.ic_mall_tool_ktv),
    MOVIE("mvseat", R.string.mall_service_tools_movie_code_txt, R.drawable.ic_shop_tool_movie),
    FINDSHOP("zd", R.string.mall_service_tools_find_shop_txt, R.drawable.ic_shop_tool_find),
    PAY("pay", R.string.mall_service_tools_pay, R.drawable.ic_shop_tool_pay),
    PAYBILL("paybill", R.string.shop_paybill, R.drawable.ic_paybill);


    /**
     * key is what the lookup helpers compare against; nameId and imageId are Android resource ids.
     */
    private String key;
    private int nameId;
    private int imageId;

    ServiceTool(String key, int nameId, int imageId) {
        this.key = key;
        this.nameId = nameId;
        this.imageId = imageId;
    }

    public String getKey() {
        return key;
    }

    public int getNameId() {
        return nameId;
    }

    /**
     * Linear scan over values() that returns the first match, e.g. "FreeWifi" gives WIFI. It
     * returns null for an unknown key, and also for a null key because equalsIgnoreCase(null) is
     * false.
     */
    public static ServiceTool get(String key) {
        for (ServiceTool serviceTool : values()) {
            if (serviceTool.getKey().equalsIgnoreCase(key)) {
                return serviceTool;
            }
        }
        return null;
    }

    /**
     * "paybill" returns PAYBILL and stops the scan, while "pay" only sets PAY and keeps going, so
     * PAYBILL wins in any order. For example, ["pay","paybill"] and ["paybill","pay"] both give
     * PAYBILL, and ["pay"] gives PAY. A null or empty list, or no match, gives null, and a null
     * element throws NullPointerException.
     */
    public static ServiceTool getPayTool(List<String> serviceTypeList) {
        ServiceTool payTool=null;
        if(serviceTypeList != null && serviceTypeList.size() > 0){
            for(String str : serviceTypeList){
                if (str.equalsIgnoreCase(PAY.getKey())) {
                    payTool = PAY;
                }else if(str.equalsIgnoreCase(PAYBILL.getKey())){
                    payTool = PAYBILL;
                    break;
                }
            }
        }
        return payTool;
    }

    /**
     * Returns false when CListUtil reports the list or the keys empty. Otherwise it returns true
     * on the first key that SUtil accepts as non-empty and that the list contains by exact equals.
     * For example, list ["pay"] with keys ("PAY","pay") is true through the second key, but
     * ("PAY") alone is false.
     */
    public static boolean isContainService(List<String> list, final String ...str) {
        if (CListUtil.isEmpty(list) || CListUtil.isEmpty(str)) {
            return false;
        }

        for (final String s : str) {
            if (SUtil.isNotEmpty(s) && list.contains(s)) {
                return true;
            }
        }

        return false;
    }
    /**
     * Returns QUEUE if any element equals "qatno" ignoring case, otherwise null; the scan keeps
     * going after a match without changing the result. A null element throws NullPointerException.
     */
    public static ServiceTool getQueueTool(List<String> serviceTypeList) {
        ServiceTool queueTool = null;
        if (serviceTypeList != null && serviceTypeList.size() > 0) {
            for (String str: serviceTypeList) {
                if (str.equalsIgnoreCase(QUEUE.getKey())) {
                    queueTool = QUEUE;
                }
            }
        }
        return queueTool;
    }
}
