/*
 * Saves a list of image URLs to the device through the save api. It resolves an Activity, collects
 * the String entries from the urls array, and runs a PermissionUtil task for external storage read
 * and write. The save happens only in the granted branch. The result reaches the caller through
 * AbilityCallback, while execute itself returns ExecutingResult. A denial reports a 501
 * permissionDenied error after PermissionHelper handles it, and an exception while building the
 * task returns 501 unKnow at once.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.util.ShareSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImageAbility implements IAbility {

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        // This environment context is also the one later used for saving, whichever activity hosts
        // the permission task.
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("save".equalsIgnoreCase(api)) {

            try {
                // The environment context is used when it is an Activity, and otherwise the top
                // activity from getTopActivity.
                Activity temActivity;
                if(context instanceof Activity){
                    temActivity = (Activity) context;
                }else {
                    temActivity=getTopActivity();
                }
                // A final copy, so the denial runnable can capture it.
                final Activity activity=temActivity;

                List<String> mImages=new ArrayList<>();
                // Non-String entries are skipped, and a missing or empty array leaves the list
                // empty while the permission task still runs. A urls value that is not a JSONArray
                // throws ClassCastException and ends in the unKnow error.
                JSONArray arr = (JSONArray) map.get("urls");
                if (arr != null && arr.size() > 0) {
                    for (Object o : arr) {
                        if(o instanceof String){
                            mImages.add((String)o);
                        }
                    }
                }
                // Both storage permissions are requested in one task, with a rationale shown
                // before the request.
                String[] persmisions=new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(temActivity, persmisions);
                task.setRationalStr("喵街想访问您的手机存储，为了把图片等资源保存到您的手机");
                task.setShowRational(true);
                task.setBizName("mj");
                task.setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionHelper.onPermissionDenied(activity,persmisions);
                        abilityCallback.errorCallback(new ErrorResult("501", "permissionDenied", null));
                    }
                });

                task.setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Whatever source the listener reports, the caller receives the same empty
                        // finish result.
                        ShareSaveUtil.saveImagesToLocal(context, mImages, null,new ShareSaveUtil.SaveResultListener() {
                            @Override
                            public void onResult(ShareSaveUtil.ResultSource source) {
                                final Map<String, Object> map = new HashMap<String, Object>();
                                FinishResult finishResult = new FinishResult(map, "result");
                                abilityCallback.finishCallback(finishResult);
                            }
                        });
                    }
                });
                task.execute();
                // The caller's real result arrives later from the granted or denied runnable.
                return new ExecutingResult();
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("501", "unKnow", null);
            }
        }
        return new ErrorResult("501", "apiNotFound", null);
    }

    /**
     * Falls back to MainActivity.getInstance() when ActivityHelper reports no top activity, and
     * returns whichever of the two it gets.
     */
    private Activity getTopActivity() {
        Activity currentActivity = ActivityHelper.getTopicActivity();
        if(currentActivity==null){
            currentActivity= MainActivity.getInstance();
        }
        return currentActivity;
    }
}
