/*
 * Answers permission queries and requests from the ability bridge, keyed by a numeric serviceType.
 * requestAuthorization either runs the floating-window check for type 99 or maps the type to
 * Android permission names and runs a PermissionUtil request task; either way it replies later
 * through the callback. getAuthStatus checks the same permissions and answers synchronously. Both
 * reply with a map holding status 1 or -1 and hasPermission, wrapped under the key "result", and
 * any other action gets an empty FinishResult.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import permissions.dispatcher.PermissionUtils;
import com.quanoto.android.miaojie_compat.util.MJRomUtils;
import com.quanoto.android.miaojie_compat.util.PermissonUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtimepermission.PermissionDeniedHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyAbility implements IAbility {
    @Override
    public ExecuteResult execute(String action,
                                 final IAbilityContext context,
                                 final Map<String, ?> paramsMap,
                                 final AbilityCallback abilityCallback) {
        // Requests go to the top activity when there is one, so prompts appear over it; otherwise
        // the ability environment's context is used.
        if ("requestAuthorization".equalsIgnoreCase(action)) {
            final Context c = getActivity(context);
            final Integer serviceType = (Integer) paramsMap.get("serviceType");
            final String rationalStr = (String) paramsMap.get("rationalStr");
            // This same 500 "Context in null" error is also returned when serviceType or
            // rationalStr is missing, not only when no context is found.
            if (c != null && serviceType != null && rationalStr != null) {
                // 99 表示悬浮窗权限
                if (serviceType == 99) {
                    // The outcome arrives through the listener, using the same status 1 and -1
                    // convention as the request task below.
                    PermissonUtils.checkFloatWindowPermisson(c, new PermissonUtils.IPermissonCheckListener() {
                        @Override
                        public void onGranted() {
                            Map<String, Object> result = new HashMap<String, Object>();
                            result.put("status", 1);
                            result.put("hasPermission", true);
                            abilityCallback.finishCallback(new FinishResult(result, "result"));
                        }

                        @Override
                        public void onDenied() {
                            Map<String, Object> result = new HashMap<String, Object>();
                            result.put("status", -1);
                            result.put("hasPermission", false);
                            abilityCallback.finishCallback(new FinishResult(result, "result"));
                        }
                    });
                    return new ExecutingResult();
                } else {
                    // A serviceType outside the mapped set yields an empty permission array, which
                    // is still handed to the task.
                    final String[] persmisions = getPermissionByAuthType(serviceType);
                    PermissionUtil.PermissionRequestTask commonTask = PermissionUtil.buildPermissionTask(c, persmisions);
                    commonTask.setRationalStr(rationalStr);
                    commonTask.setShowRational(true);
                    commonTask.setBizName("mj");
                    // The caller is told of the denial first; the PermissionDeniedHelper dialog
                    // follows unless the caller opted out.
                    commonTask.setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> result = new HashMap<String, Object>();
                            result.put("status", -1);
                            result.put("hasPermission", false);
                            abilityCallback.finishCallback(new FinishResult(result, "result"));
                            boolean disableCustomAlert = false;
                            // A missing key unboxes null and a non-boolean value fails the cast;
                            // both are caught and leave disableCustomAlert false, so the helper
                            // dialog is shown by default.
                            try {
                                disableCustomAlert = (boolean) paramsMap.get("disableCustomAlert");
                            } catch (Exception e) {
                            }
                            // The helper takes an Activity, so when getActivity fell back to a
                            // non-Activity context the dialog is skipped.
                            if (!disableCustomAlert && c instanceof Activity) {
                                PermissionDeniedHelper.onPermissionDenied((Activity) c, persmisions);
                            }
                        }
                    });
                    commonTask.setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> result = new HashMap<String, Object>();
                            result.put("status", 1);
                            result.put("hasPermission", true);
                            abilityCallback.finishCallback(new FinishResult(result, "result"));
                        }
                    });
                    // execute only starts the request; the answer comes through one of the two
                    // runnables above.
                    commonTask.execute();
                    return new ExecutingResult();
                }
            } else {
                return new ErrorResult("500", "Context in null", null);
            }
        } else if ("getAuthStatus".equalsIgnoreCase(action)) {
            // Unlike requestAuthorization, this branch uses the environment context directly and
            // replies synchronously with a FinishResult.
            Context c = context.getAbilityEnv().getContext();
            Integer serviceType = (Integer) paramsMap.get("serviceType");
            if (c != null && serviceType != null) {
                boolean granted = false;
                if (serviceType == 99) {
                    granted = checkOverlaysPermission(c);
                } else {
                    // Types other than 99 are checked through the same type-to-permission mapping
                    // that requests use.
                    granted = PermissionUtils.hasSelfPermissions(c, getPermissionByAuthType(serviceType));
                }
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("status", granted ? 1 : -1);
                result.put("hasPermission", granted);
                return new FinishResult(result, "result");
            } else {
                return new ErrorResult("500", "Context in null", null);
            }
        }
        // Unrecognised actions finish with an empty result rather than the 501 error the other
        // abilities return.
        return new FinishResult();
    }

    /**
     * Maps serviceType to permission names: 1 is camera; 2 and 3 both mean external storage read
     * and write; 4 is fine and coarse location; 5 is audio recording; 8 is calendar read and
     * write. Any other value, such as 6 or 7, falls through the switch and gives an empty array.
     */
    private static String[] getPermissionByAuthType(int serviceType) {
        List<String> perms = new ArrayList<String>();
        switch (serviceType) {
            case 1:
                perms.add("android.permission.CAMERA");
                break;
            case 2:
            case 3:
                perms.add("android.permission.READ_EXTERNAL_STORAGE");
                perms.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case 4:
                perms.add("android.permission.ACCESS_FINE_LOCATION");
                perms.add("android.permission.ACCESS_COARSE_LOCATION");
                break;
            case 5:
                perms.add("android.permission.RECORD_AUDIO");
                break;
            case 8:
                perms.add("android.permission.READ_CALENDAR");
                perms.add("android.permission.WRITE_CALENDAR");
                break;
        }
        return perms.toArray(new String[perms.size()]);
    }

    private boolean checkOverlaysPermission(Context context) {
        // canDrawOverlays is consulted only on SDK 24 and up, or on SDK 23 when
        // MJRomUtils.isVivoRom() is true; every other case reports the permission as granted. For
        // example, SDK 23 with isVivoRom() false returns true without any check.
        if ((Build.VERSION.SDK_INT >= 23 && MJRomUtils.isVivoRom()) || Build.VERSION.SDK_INT >= 24) {
            // Always true at this point, since both outer conditions imply SDK 23 or later.
            if (Build.VERSION.SDK_INT >= 23) {
                return PermissonUtils.canDrawOverlays(context);
            }
        }
        return true;
    }

    /**
     * Prefers IntimeRuntime's top activity and falls back to the environment context; the result
     * is null only when both are null.
     */
    public static Context getActivity(IAbilityContext megaContext) {
        Context topActivity = IntimeRuntime.getTopActivity();
        if (topActivity == null) {
            topActivity = megaContext.getAbilityEnv().getContext();
        }
        return topActivity;
    }
}
