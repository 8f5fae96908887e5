/*
 * Template function that gives templates screen, bar, notch, network and config values. The first
 * call with a resolvable activity builds a static map of string values, and later calls reuse it.
 * A null argument returns the whole map as JSON, a known key returns its string value, and
 * anything else returns null.
 */
package com.taobao.quatavio.dinamicx.parser;

import android.app.Activity;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.notch.NotchHelper;

import java.util.HashMap;
import com.taobao.shoppingstreets.dinamicx.parser.DXParserUtil;

/**
 * 获取设备信息
 */
public class DXDataParserShsDeviceInfo extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSDEVICEINFO = -6794550368588544969L;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        if (objects == null || objects.length == 0) {
            return null;
        }
        // Built only once, and the map is static, so sizes measured on the first call stay for the
        // life of the process. Without an activity nothing is cached and null is returned, so a
        // later call tries again.
        if (deviceInfo == null) {
            Activity activity = DXParserUtil.getActivity(context);
            if (activity == null) {
                return null;
            }

            deviceInfo = new HashMap<>();
            // The status bar height in pixels is added before converting, so this value covers the
            // full screen height.
            deviceInfo.put(screen_height,
                    String.valueOf(ScreenUtil.pxToDp(ScreenUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(context.getContext()))));
            deviceInfo.put(screen_width,
                    String.valueOf(ScreenUtil.pxToDp(ScreenUtil.getScreenWidth())));
            // The float product is cast to int before integer division: height 2340 and width 1080
            // give 877500 / 1080 = 812.
            deviceInfo.put(screen_height_by375,
                    String.valueOf((int) (ScreenUtil.getScreenHeight() * 375f) / ScreenUtil.getScreenWidth())); // 屏高 * 375 / 屏宽
            deviceInfo.put(screen_width_by375,
                    String.valueOf(375));                               // 屏宽
            deviceInfo.put(status_bar_height,
                    String.valueOf(ScreenUtil.pxToDp(DWViewUtil.getStatusBarHeight(context.getContext())))); // 状态栏高度
            // The fixed 50 and 40 are treated as pixel values and converted to dp like the
            // measured sizes.
            deviceInfo.put(nav_bar_height,
                    String.valueOf(ScreenUtil.pxToDp(50)));                    // 菜单栏高度
            deviceInfo.put(top_bar_height,
                    String.valueOf(ScreenUtil.pxToDp(DWViewUtil.getStatusBarHeight(context.getContext()) + 50)));         // 状态栏 + 菜单栏
            deviceInfo.put(bottom_bar_height,
                    String.valueOf(ScreenUtil.pxToDp(40)));                        // tabbar高度
            // 是否是刘海屏
            boolean isNotch = NotchHelper.hasNotch(activity);
            deviceInfo.put(is_notch, String.valueOf(isNotch));
            deviceInfo.put(notch_bottom_height,
                    String.valueOf(ScreenUtil.pxToDp(NotchHelper.getSafeInsetBottom(activity)))); // 刘海屏底部高度
            deviceInfo.put(notch_top_height,
                    String.valueOf(ScreenUtil.pxToDp(NotchHelper.getSafeInsetTop(activity))));    // 刘海屏顶部高度
            // im_dx_version is a constant, while is_grey_day comes from OrangeConfigUtil with "0"
            // as its default.
            deviceInfo.put(im_dx_version, "1");  //走动态化的版本
            deviceInfo.put(is_grey_day, OrangeConfigUtil.getConfig("is_grey_day", "0"));               // 是否显示灰化

            //status_bar_height = 状态栏
            //nav_bar_height = 标题栏
            //top_bar_height = 状态栏 + 标题栏
        }

        // 这里需要单独处理
        deviceInfo.put(is_wifi,
                String.valueOf(NetworkStatusHelper.getStatus().isWifi())); // 是否是wifi


        // The is_wifi entry above is rewritten on every call, so both the full map and single
        // lookups reflect the current network status.
        if (objects[0] == null) {
            return JSON.toJSON(deviceInfo);
        }

        // The map is keyed by Object, so only a String equal to one of the key names below
        // matches.
        if (deviceInfo.containsKey(objects[0])) {
            return deviceInfo.get(objects[0]);
        }

        return null;
    }

    // 参数
    private static HashMap<Object, String> deviceInfo;
    /**
     * The text of each constant is both the map key and the name that templates pass as the first
     * argument.
     */
    private static final String screen_height = "screen_height";            // 设备高度（含状态栏）
    private static final String screen_width = "screen_width";              // 设备宽度
    private static final String screen_height_by375 = "screen_height_by375";  // 按宽度375换算后的高度
    private static final String screen_width_by375 = "screen_width_by375";    // 按宽度375换算后的宽度
    private static final String status_bar_height = "status_bar_height";    // 状态栏高度
    private static final String nav_bar_height = "nav_bar_height";          // 标题栏高度
    private static final String top_bar_height = "top_bar_height";          // 状态栏 + 标题栏高度
    private static final String bottom_bar_height = "bottom_bar_height";    // 标签栏高度
    private static final String is_notch = "is_notch";                      // 是否是刘海屏
    private static final String notch_bottom_height = "notch_bottom_height";// 以下是刘海屏
    private static final String notch_top_height = "notch_top_height";
    private static final String im_dx_version = "im_dx_version";      // 走动态化的版本
    private static final String is_wifi = "is_wifi";      // 是否是wifi
    private static final String is_grey_day = "is_grey_day";
}
