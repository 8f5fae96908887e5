/*
 * Saves a list of image URLs to the device album for the "save" API. execute gathers the string
 * entries of data["urls"], builds a storage permission request on the current activity, and
 * returns ExecutingResult right away, so the reply arrives later through abilityCallback. Denial
 * sends a permissionDenied error, and a grant starts the album save, whose error or finish event
 * is forwarded to the same callback.
 */
package com.quanoto.android.miaojie_compat.megability;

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
import com.alibaba.fastjson.JSONArray;
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumFinishResult;
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaPhotoSaveToAlbumFinishEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaPhoto;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtimepermission.PermissionDeniedHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAbility implements IAbility {


    /**
     * 执行方法
     * @param apiName 方法名称用来区分当前能力提供的不同方法
     */
    @Override
    public ExecuteResult execute(String apiName,
                                 IAbilityContext abilityContext,
                                 Map<String, ?> data,
                                 final AbilityCallback abilityCallback) {
        Context context = abilityContext.getAbilityEnv().getContext();
        if ("save".equalsIgnoreCase(apiName)) {
            try {
                final Activity mActivity;
                // Uses the context itself when it is an Activity and otherwise the top activity
                // from IntimeRuntime; both the permission task and the denial helper take this
                // activity.
                if (context instanceof Activity) {
                    mActivity = (Activity) context;
                } else {
                    mActivity = IntimeRuntime.getTopActivity();
                }
                final List<String> mImages = new ArrayList<>();
                // A urls value that is not a JSONArray throws here and ends in the unKnow error
                // below.
                JSONArray array = (JSONArray) data.get("urls");
                // Missing or empty urls, and entries that are not strings, are skipped, so the
                // save may run with an empty list; for example ["a.png", 3] keeps only "a.png".
                if (array != null && array.size() > 0) {
                    for (Object obj : array) {
                        if (obj instanceof String) {
                            mImages.add((String) obj);
                        }
                    }
                }
                // Read and write external storage are both requested in a single task.
                String[] persmisions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(mActivity, persmisions);
                task.setRationalStr("喵街想访问您的手机存储，为了把图片等资源保存到您的手机");
                // Turns on the rationale text set just above for this request.
                task.setShowRational(true);
                task.setBizName("mj");
                task.setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionDeniedHelper.onPermissionDenied(mActivity, persmisions);
                        abilityCallback.errorCallback(new ErrorResult("501", "permissionDenied", null));
                    }
                });
                // On this path the callback is answered after permission is granted and the
                // save ends.
                task.setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        PhotoSaveToAlbumParams saveParams = PhotoSaveToAlbumParams.createInstanceOrNull();
                        // mImages was filled before the request was built, so the save uses
                        // exactly the URLs parsed from this call.
                        saveParams.sources = mImages;
                        MegaPhoto.createInstance().saveToAlbum(saveParams, new IMegaPhotoSaveToAlbumFinishEvents() {
                            // An error is passed on as is; success replies with an empty map.
                            @Override
                            public void onError(ErrorResult errorResult) {
                                abilityCallback.errorCallback(errorResult);
                            }
                            @Override
                            public void onFinish(PhotoSaveToAlbumFinishResult result) {
                                HashMap<String, Object> map = new HashMap<>();
                                abilityCallback.finishCallback(new FinishResult(map, "result"));
                            }
                        });
                    }
                });
                // Starts the request; the callback is answered only from the denied or granted
                // runnables.
                task.execute();
                return new ExecutingResult();
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("501", "unKnow", null);
            }
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
