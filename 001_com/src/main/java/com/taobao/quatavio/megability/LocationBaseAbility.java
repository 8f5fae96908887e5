/*
 * Handles location abilities, choosing the branch by apiName without regard to case. The branches
 * request location permission once, check permission with an optional alert, read stored
 * coordinates, or run a fresh outdoor locate. Outcomes known right away are returned as
 * FinishResult or ErrorResult. Asynchronous branches return ExecutingResult and report later
 * through the AbilityCallback. A SharePreferenceHelper flag is shared across calls and gates the
 * permission request, and unknown names get error code 501.
 */
package com.taobao.quatavio.megability;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.amap.api.location.AMapLocation;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.LocationManager;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import permissions.dispatcher.PermissionUtils;

public class LocationBaseAbility implements IAbility {

    private static final String TAG = "LocationBaseAbility";

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String apiName, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> data, @NotNull final AbilityCallback abilityCallback) {
        // The check and refresh branches guard against a null context; the permission branch
        // passes it straight to buildPermissionTask, and get does not use it.
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("requestLocationPermissionIfNeed".equalsIgnoreCase(apiName)) {
            // The flag is read here and saved just after the request starts, so only the first
            // call shows the permission flow; later calls fail with 500 and no prompt.
            if(!SharePreferenceHelper.getInstance().isShowLocationPermissionDialog()) {
                // Coarse and fine location are requested together as one task.
                PermissionUtil.PermissionRequestTask permissionRequestTask = PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                permissionRequestTask.setRationalStr("为向您匹配附近的银泰门店,推荐附近商品或服务。喵街想访问您的地理位置授权");
                permissionRequestTask.setShowRational(true);
                permissionRequestTask.setBizName("mj");
                // Denial reaches the caller only through errorCallback, because execute has
                // already returned ExecutingResult by then.
                permissionRequestTask.setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ErrorResult errorResult = new ErrorResult("500", "拒绝授权", null);
                        abilityCallback.errorCallback(errorResult);
                    }
                });
                // On grant it starts LocationManager locating and finishes with an empty map, so
                // the caller learns that permission was granted but gets no coordinates.
                permissionRequestTask.setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        LocationManager.getInstance().tiggerLocation();
                        HashMap<String, Object> resultMap = new HashMap<>();
                        FinishResult finishResult = new FinishResult(resultMap, "result");
                        abilityCallback.finishCallback(finishResult);
                    }
                });
                permissionRequestTask.execute();
                // Saved right after the task starts, before the user answers, so a denial also
                // stops future prompts.
                SharePreferenceHelper.getInstance().saveShowLocationPermissionDialog();
                return new ExecutingResult();
            } else {
                return new ErrorResult("500", "已经请求过权限，不再向用户索取", null);
            }
        } else if ("check".equalsIgnoreCase(apiName)) {
            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            }

            final HashMap<String, Object> resultMap = new HashMap<>();
            boolean testLocationPermission = PermissionUtils.hasSelfPermissions(context, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            // When permission is already held, the result is true at once and no alert is shown.
            if (testLocationPermission) {
                resultMap.put("result", true);
                return new FinishResult(resultMap, "result");
            }

            // The value is cast to Boolean, and only true starts the alert flow; if it is absent
            // or false, the call falls through to the synchronous error.
            Boolean needAlert = (Boolean) data.get("needAlert");
            // 弹出权限提示弹窗并申请权限
            if (needAlert != null && needAlert == true) {
                // The context is cast to Activity for the alert, and resultMap is captured so it
                // is filled only when onSuccess runs.
                LocationUtils.checkAndShowLocationAuthorizationAlert((Activity)context, new LocationUtils.LocationRequestCallback() {
                    @Override
                    public void onFail() {
                        ErrorResult errorResult = new ErrorResult("500", "权限不存在", null);
                        abilityCallback.errorCallback(errorResult);
                    }

                    @Override
                    public void onSuccess() {
                        resultMap.put("result", true);
                        FinishResult finishResult = new FinishResult(resultMap, "result");
                        abilityCallback.finishCallback(finishResult);
                    }
                });

                return new ExecutingResult();
            }

            return new ErrorResult("500", "权限不存在", null);

        } else if ("get".equalsIgnoreCase(apiName)) {
            // Coordinates come from LocationUtils with "0" as the argument to each getter and go
            // back as strings under "lng" and "lat", with no permission check or new locate.
            String lat = LocationUtils.getLat("0");
            String lng = LocationUtils.getLng("0");

            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("lng", lng);
            resultMap.put("lat", lat);

            return new FinishResult(resultMap, "result");

        } else if ("refresh".equalsIgnoreCase(apiName)) {
            try {
                if (context == null) {
                    return new ErrorResult("500", "Context in null", null);
                }
                LocationManager locationManager = LocationManager.getInstance();
                // init runs with the current context before every refresh, ahead of starting the
                // locate.
                locationManager.init(context);
                // afterLocated turns the doubles into strings by concatenation, so a latitude of
                // 30.25 becomes "30.25"; a null location is reported as an error.
                locationManager.startOutdoorLocating(new LocationManager.LocatedCallback() {
                    @Override
                    public void afterLocated(AMapLocation aMapLocation) {
                        HashMap<String, Object> resultMap = new HashMap<>();
                        if (aMapLocation != null) {
                            double latitude = aMapLocation.getLatitude();
                            String lng = aMapLocation.getLongitude() + "";
                            String lat = latitude + "";
                            resultMap.put("lng", lng);
                            resultMap.put("lat", lat);
                            FinishResult finishResult = new FinishResult(resultMap, "result");
                            abilityCallback.finishCallback(finishResult);
                            return;
                        } else {
                            ErrorResult errorResult = new ErrorResult("500", "刷新失败", null);
                            abilityCallback.errorCallback(errorResult);
                        }
                    }

                    @Override
                    public boolean isNeedCallMoreTimes() {
                        return false;
                    }
                });
            } catch (Exception e) {
                // An exception while starting is sent to errorCallback and logged, and
                // ExecutingResult is still returned below, so the caller sees both.
                ErrorResult errorResult = new ErrorResult("500", "refreshlnglat error " + e.getMessage(), null);
                abilityCallback.errorCallback(errorResult);
                MJLogUtil.logE(TAG, "refreshlnglat error: " + e.getMessage());
            }

            return new ExecutingResult();
        }
        // Any other apiName ends here with code 501.
        return new ErrorResult("501", "apiNotFound", null);
    }

}
