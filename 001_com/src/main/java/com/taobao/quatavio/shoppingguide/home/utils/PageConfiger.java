/*
 * Reads guide home page settings from OrangeConfigUtil by key, each with a built-in fallback
 * value, and offers a distance check between two coordinate pairs given as strings.
 */
package com.taobao.quatavio.shoppingguide.home.utils;

import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

public class PageConfiger {
    public static String getListViewBackgroundPic(){
        return OrangeConfigUtil.getConfig("guideHomeListViewBackgroundPic","https://gw.alicdn.com/tfs/TB19cBES7L0gK0jSZFAXXcA9pXa-750-304.png");
    }

    /**
     * Returns the background picture's width-to-height ratio. A config value that fails to parse
     * as a float falls back to 2.4671, the same number as the config default.
     */
    public static float getListViewBackgroundWidthSHeight(){

        String config = OrangeConfigUtil.getConfig("guideHomeListViewBackgroundWidthSHeight","2.4671");
        try{
           return Float.parseFloat(config);
        }catch (Exception e){
        }

        return 2.4671f   ;
    }

    public static String getTitleBarBackgroundPic(){
        return OrangeConfigUtil.getConfig("guideHomeTitleBarBackgroundPic","https://gw.alicdn.com/tfs/TB1JWIqgZVl614jSZKPXXaGjpXa-750-176.png");
    }

    public static String getTitleString(){
        return OrangeConfigUtil.getConfig("guideHomeTitleBarTitle","你身边的购物专家");
    }

    public static boolean isRenderLocalCache(){
        // Only the value "1" turns local cache rendering on. Since the default is "1", rendering
        // stays on unless the config supplies something else.
        return "1".equalsIgnoreCase(OrangeConfigUtil.getConfig("isGuideHomeRenderLocalCache","1"));
    }

    /**
     * 判断两个位置是否相距不足1000米
     */
    public static boolean isSameLocation(String latitude1,String longitude1,String latitude2,String longitude2){
        // The strings go through CommonUtil.parseDouble before LocationUtils.getDistance. The
        // result is compared with a strict less-than, so a distance of exactly 1000 counts as a
        // different location.
        double distance = LocationUtils.getDistance(CommonUtil.parseDouble(latitude1), CommonUtil.parseDouble(longitude1),
                CommonUtil.parseDouble(latitude2), CommonUtil.parseDouble(longitude2));
        if(distance < 1000){
            return true;
        }
        return false;
    }
}
