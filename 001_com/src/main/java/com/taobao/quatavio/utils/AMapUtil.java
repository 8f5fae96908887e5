/*
 * Starts navigation to a destination in the first installed map app, trying three package names in
 * a fixed order and otherwise falling back to a generic geo: URI. Each installation check first
 * needs PrivacyDialogManager to report that the privacy notice was shown; until then every app
 * counts as missing, so the call always lands in the geo: fallback. Any exception while building
 * or starting an intent is caught and printed, so callers get no signal of failure.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.PrivacyDialogManager;

import java.util.ArrayList;
import java.util.List;

public class AMapUtil {

    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";


    /**
     * 判断地图应用是否已安装
     */
    public static boolean isAvilible(Context context, String packageName) {

        // Returning here means the installed-package list is not queried at all until
        // hasNoticePrivacy reports true.
        if (!PrivacyDialogManager.getInstance().hasNoticePrivacy(context)) {
            return false;
        }
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Flags 0 asks for bare package info, and only packageName is copied out; a null list
        // leaves this empty, so the result is false.
        List<String> packageNames = new ArrayList<>();

        // 用于存储所有已安装程序的包名
        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * The order is Gaode, then Baidu, then Tencent, and each check rescans the whole package list,
     * so up to three scans happen. One Intent is reused, but only the Gaode branch sets a package,
     * action and category; the Baidu and Tencent branches set only the data URI. The address
     * argument is read only by the Baidu branch.
     */
    public static void openMapToDaoHan(Context context, double latitude, double longitude, String storeName, String address) {
        Intent intent = new Intent();

        try {

            if (AMapUtil.isAvilible(context, GAODE_PACKAGENAME)) {// 传入指定应用包名
                intent.setPackage(GAODE_PACKAGENAME);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory("android.intent.category.DEFAULT");
                // storeName is encoded before it is concatenated into the URI; the coordinates are
                // added as they are.
                intent.setData(Uri.parse("androidamap://route?sourceApplication=" + context.getResources().getString(R.string.app_name) + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(storeName) + "&dev=0&t=0"));
                context.startActivity(intent);
            } else if (AMapUtil.isAvilible(context, BAIDU_PACKAGENAME)) {// 传入指定应用包名
                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("baidumap://map/direction?destination=latlng:");
                stringBuilder.append(latitude);
                stringBuilder.append(",");
                stringBuilder.append(longitude);
                stringBuilder.append("|name:");
                stringBuilder.append(Uri.encode(storeName));
                if (!TextUtils.isEmpty(address)) {
                    stringBuilder.append("&destination=");
                    stringBuilder.append(Uri.encode(address));
                }
                stringBuilder.append("&coord_type=bd09ll&mode=driving");
                intent.setData(Uri.parse(stringBuilder.toString()));
                context.startActivity(intent); // 启动调用
            } else if (AMapUtil.isAvilible(context, TENCENT_PACKAGENAME)) {// 传入指定应用包名

                // This route asks for type=walk while the Baidu branch asks for driving; tocoord
                // is latitude then longitude.
                intent.setData(Uri.parse("qqmap://map/routeplan?type=walk&to=" + Uri.encode(storeName) + "&tocoord=" + latitude + "," + longitude + "&policy=1&referer=myapp"));
                context.startActivity(intent); // 启动调用
            } else {
                // For example geo:30.5,120.2; it is started from the object returned by
                // NavUtil.getLocalContext().get(), cast to Context, not from the context argument.
                Uri mapUri = Uri.parse("geo:" + latitude + "," + longitude);
                Intent loctionIntent = new Intent(Intent.ACTION_VIEW, mapUri);

                ((Context) NavUtil.getLocalContext().get()).startActivity(loctionIntent);

            }

        } catch (Exception e) {
            // This also catches the failure when no activity can handle the intent.
            e.printStackTrace();
        }
    }
}
