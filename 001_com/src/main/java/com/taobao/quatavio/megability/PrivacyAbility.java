/*
 * Answers page requests about runtime permissions. "requestAuthorization" asks the user for the
 * permissions mapped from a numeric serviceType, or runs the overlay-window check for type 99, and
 * reports the outcome later through the callback. "getAuthStatus" answers at once from the current
 * grant state. Both report status 1 with hasPermission true when granted, and status -1 with
 * hasPermission false otherwise.
 */
package com.taobao.quatavio.megability;

import android.content.Context;
import android.os.Build;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.ariver.permission.PermissonUtils;
import com.alibaba.ariver.util.MJRomUtils;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import permissions.dispatcher.PermissionUtils;

public class PrivacyAbility implements IAbility {

    /**
     * The system is only asked on Nougat and later, or on Marshmallow and later with a vivo ROM.
     * Every other case returns true; for example, API 23 on any other ROM reports true without
     * asking.
     */
    private boolean checkOverlaysPermission(Context context) {
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MJRomUtils.isVivoRom() ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasPermission = PermissonUtils.canDrawOverlays(context);
            }
        }

        return hasPermission;
    }

    /**
     * Returns the top activity, falling back to the ability's context and then the main activity.
     */
    public static Context getActivity(IAbilityContext abilityContext) {

        Context context = ActivityHelper.getTopicActivity();
        if (context == null) {
            context = abilityContext.getAbilityEnv().getContext();
        }

        // If all three sources are null the method returns null, which requestAuthorization turns
        // into a "500" error.
        if (context == null) {
            context = MainActivity.getInstance();
        }

        return context;
    }

    /**
     * Maps a serviceType to Android permission names: 1 is camera, 2 and 3 are storage, 4 is fine
     * and coarse location, 5 is audio recording, and 8 is calendar read and write. Any other value
     * gives an empty array.
     */
    private static String[] getPermissionByAuthType(int authType) {
        List<String> list = new ArrayList<>();
        switch (authType) {
            case 1:
                list.add(android.Manifest.permission.CAMERA);
                break;
            case 4:
                list.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                list.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case 2:
            case 3:
                // READ_EXTERNAL_STORAGE is added only from Jelly Bean on, so older versions get
                // WRITE_EXTERNAL_STORAGE alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    list.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                list.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 5:
                list.add(android.Manifest.permission.RECORD_AUDIO);
                break;
            case 8:
                list.add(android.Manifest.permission.READ_CALENDAR);
                list.add(android.Manifest.permission.WRITE_CALENDAR);
        }

        return list.toArray(new String[list.size()]);
    }

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String apiName,
                                 @NotNull IAbilityContext abilityContext,
                                 @NotNull Map<String, ?> params,
                                 @NotNull final AbilityCallback abilityCallback) {
        if ("requestAuthorization".equalsIgnoreCase(apiName)) {
            // Prefers the ActivityHelper activity over the ability's own context.
            final Context context = getActivity(abilityContext);
            // A non-Integer serviceType throws ClassCastException here. A missing serviceType or
            // rationalStr gives the "500" error, and its message names the context whichever value
            // was missing.
            Integer serviceType = (Integer) params.get("serviceType");
            String rationalStr = (String) params.get("rationalStr");
            if (null == context || serviceType == null || rationalStr == null) {
                return new ErrorResult("500", "Context in null", null);
            }

            // 99 bypasses getPermissionByAuthType and goes through the float-window check and its
            // listener.
            if (serviceType == 99) {
                //判断悬浮窗权限
                PermissonUtils.checkFloatWindowPermisson(context, new PermissonUtils.IPermissonCheckListener() {
                    @Override
                    public void onDenied() {
                        Map<String, Object> resultData = new HashMap<>();
                        resultData.put("status", -1);
                        resultData.put("hasPermission", false);
                        abilityCallback.finishCallback(new FinishResult(resultData, "result"));                    }

                    @Override
                    public void onGranted() {
                        Map<String, Object> resultData = new HashMap<>();
                        resultData.put("status", 1);
                        resultData.put("hasPermission", true);
                        abilityCallback.finishCallback(new FinishResult(resultData, "result"));
                    }
                });
                return new ExecutingResult();
            } else {
                final String[] persmisions = getPermissionByAuthType(serviceType);
                PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(context, persmisions);
                task.setRationalStr(rationalStr);
                task.setShowRational(true);
                task.setBizName("mj");
                task.setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> resultData = new HashMap<>();
                        resultData.put("status", -1);
                        resultData.put("hasPermission", false);
                        abilityCallback.finishCallback(new FinishResult(resultData, "result"));
                        // The denial is reported before the alert decision. A missing or
                        // non-Boolean disableCustomAlert throws, is swallowed, and leaves false,
                        // so the denial alert is shown by default.
                        boolean disableCustomAlert = false;
                        try {
                            disableCustomAlert = (boolean) params.get("disableCustomAlert");
                        } catch (Exception e) {

                        }

                        if (!disableCustomAlert) {
                            PermissionHelper.onPermissionDenied(context, persmisions);
                        }
                    }
                });
                task.setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> resultData = new HashMap<>();
                        resultData.put("status", 1);
                        resultData.put("hasPermission", true);
                        abilityCallback.finishCallback(new FinishResult(resultData, "result"));
                    }
                });
                task.execute();
                return new ExecutingResult();
            }
        } else if ("getAuthStatus".equalsIgnoreCase(apiName)) {
            // Unlike requestAuthorization, this reads only the ability environment's context,
            // without getActivity's fallbacks.
            final Context context = abilityContext.getAbilityEnv().getContext();
            Integer serviceType2 = (Integer) params.get("serviceType");
            if (null == context || serviceType2 == null) {
                return new ErrorResult("500", "Context in null", null);
            }

            boolean status = true;
            if (serviceType2 == 99) {
                //判断悬浮窗权限
                status = checkOverlaysPermission(context);
            } else {
                // Other types check the mapped permissions; an unknown type maps to an empty
                // array.
                status = PermissionUtils.hasSelfPermissions(context, getPermissionByAuthType(serviceType2));
            }

            Map<String, Object> resultData2 = new HashMap<>();
            resultData2.put("status", !status ? -1 : 1);
            resultData2.put("hasPermission", status);
            return new FinishResult(resultData2, "result");
        }

        // Unrecognised API names end with an empty FinishResult, not an apiNotFound error.
        return new FinishResult();
    }
}
