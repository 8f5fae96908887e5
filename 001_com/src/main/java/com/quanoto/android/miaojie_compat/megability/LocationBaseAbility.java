/*
 * Handles four location calls from the ability framework, picked by a case-insensitive match on
 * apiName: asking for coarse and fine location permission, checking whether both are granted,
 * reading the cached location, and requesting a fresh fix. The permission request, the check and
 * the refresh return an ExecutingResult at once and report later through the AbilityCallback, with
 * either finishCallback and a result map or errorCallback. The cache read returns its FinishResult
 * directly. Any other apiName gets a 501 error result. No state is kept between calls; each path
 * gets its MegaLocation or MegaPermission through createInstance.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.ability.LocationData;
import com.quanoto.android.abilityidl.ability.PermissionResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaLocationRequestLocationEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaPermissionCheckEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaLocation;
import com.quanoto.android.abilityidl.abilitynative.MegaPermission;
import com.quanoto.android.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationBaseAbility implements IAbility {
    private static final String TAG = "LocationBaseAbility";

    /**
     * 处理能力调用
     *
     * @param apiName         方法名称
     * @param abilityContext  能力上下文
     * @param params          业务参数
     * @param abilityCallback 返回回调
     * @return 此次API调用的结果
     */
    @Override
    public ExecuteResult execute(String apiName, IAbilityContext abilityContext, Map<String, ?> params, final AbilityCallback abilityCallback) {
        // The Context is read for every call, but only the permission-request path uses it.
        Context context = abilityContext.getAbilityEnv().getContext();
        //定位权限申请
        if ("requestLocationPermissionIfNeed".equalsIgnoreCase(apiName)) {
            // Coarse and fine location are asked for together in one task, which is set to show
            // the rationale text first.
            PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            task.setRationalStr("为向您匹配附近的银泰门店,推荐附近商品或服务。喵街想访问您的地理位置授权");
            task.setShowRational(true);
            task.setBizName("mj");
            task.setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // Denial is reported as an error with code 500. This runs from the task, after
                    // execute has already returned ExecutingResult.
                    abilityCallback.errorCallback(new ErrorResult("500", "拒绝授权", null));
                }
            });
            task.setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    // Success carries an empty map named "result", so the caller learns only that
                    // the request was granted.
                    abilityCallback.finishCallback(new FinishResult(new HashMap(), "result"));
                }
            });
            task.execute();
            // Returned at once; the outcome arrives later through abilityCallback.
            return new ExecutingResult();
        }
        if ("check".equalsIgnoreCase(apiName)) {
            List<String> requestPermissionList = new ArrayList<String>();
            // This check passes short permission names, where the request path passes Manifest
            // constants.
            requestPermissionList.add("COARSE_LOCATION");
            requestPermissionList.add("FINE_LOCATION");
            MegaPermission.createInstance().check(requestPermissionList, "location",
                    new IMegaPermissionCheckEvents() {
                        @Override
                        public void onError(ErrorResult error) {
                            // The error detail from MegaPermission is dropped, and the caller gets
                            // only a fixed message.
                            abilityCallback.errorCallback(new ErrorResult("权限错误"));
                        }

                        @Override
                        public void onSuccess(PermissionResult permissionResult) {
                            Map<String, Object> map = new HashMap();
                            // The result is true only when both fields equal "AUTHORIZED". For
                            // example, coarse "AUTHORIZED" with fine anything else gives false.
                            // TextUtils.equals accepts null, so a null field also gives false.
                            map.put("result", TextUtils.equals("AUTHORIZED", permissionResult.COARSE_LOCATION) && TextUtils.equals("AUTHORIZED", permissionResult.FINE_LOCATION));
                            abilityCallback.finishCallback(new FinishResult(map, "result"));
                        }
                    });
            return new ExecutingResult();
        }
        //同步返回当前cache中的数据，获取不到时返回空数据，由业务方处理
        if ("get".equalsIgnoreCase(apiName)) {
            // Reads whatever the location cache holds and does not start a new fix.
            LocationData locationData = (LocationData) MegaLocation.createInstance().getCache().getData();
            Map map = new HashMap();
            // When the cache has no data, locationData is null and reading its fields throws. The
            // catch leaves the map empty, so the caller still gets a FinishResult, with no lng or
            // lat.
            try {
                String lat = locationData.latitude;
                // The get path stores the fields with their own types, while refresh turns each
                // one into a String.
                map.put("lng", locationData.longitude);
                map.put("lat", lat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new FinishResult(map, "result");
        }
        //获取新的地理位置信息
        if ("refresh".equalsIgnoreCase(apiName)) {
            // Asks for a new location. The answer arrives later in onError or onSuccess.
            MegaLocation.createInstance().request("location", new IMegaLocationRequestLocationEvents() {
                @Override
                public void onError(ErrorResult error) {
                    abilityCallback.errorCallback(new ErrorResult("500", "刷新失败", null));
                }

                @Override
                public void onSuccess(final LocationData locationData) {
                    Map map = new HashMap();
                    try {
                        // Adding "" turns each coordinate into a String, and a null field becomes
                        // the text "null".
                        map.put("lng", locationData.longitude + "");
                        map.put("lat", locationData.latitude + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    abilityCallback.finishCallback(new FinishResult(map, "result"));
                }
            });
            return new ExecutingResult();
        }
        // Any apiName not matched above falls through to a 501 apiNotFound result.
        return new ErrorResult("501", "apiNotFound", null);
    }
}
