/*
 * Process-wide cache of IM guide state filled ahead of use: getGuideStatus(Context) queries the
 * busy switch and stores it. When UserManager allows working-status changes for that answer, it
 * then fetches the user's GuideStatus into the cache. Readers use the getters, and
 * clearGuideStatus resets both fields. Error and failure callbacks do nothing, so a failed request
 * leaves earlier values in place.
 */
package com.quanoto.android.miaojie_im_bundle.task;

import android.content.Context;

import com.quanoto.android.miaojie_im_bundle.contract.model.ImConversationModel;
import com.quanoto.android.miaojie_im_bundle.model.GuideStatus;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;

/**
 * 异步任务
 */
public class PrepositionTask {
    /**
     * Null until the chained user request succeeds or setGuideStatus is called.
     */
    private GuideStatus guideStatus = null;
    private final ImConversationModel imConversationModel = new ImConversationModel();
    private boolean isImBusySwitch;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, when the JVM loads this
     * class.
     */
    private static class HOLDER {
        static final PrepositionTask INSTANCE = new PrepositionTask();
    }

    private PrepositionTask() {

    }

    public static PrepositionTask getInstance() {
        return HOLDER.INSTANCE;
    }


    public GuideStatus getGuideStatus() {
        return guideStatus;
    }

    public boolean isImBusySwitch() {
        return isImBusySwitch;
    }

    public void clearGuideStatus() {
        this.isImBusySwitch = false;
        this.guideStatus = null;
    }

    public void setGuideStatus(GuideStatus guideStatus) {

        this.guideStatus = guideStatus;
    }

    //预请求的方法
    public void getGuideStatus(Context context) {
        imConversationModel.queryImBusySwitch(context, new ResponseCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                isImBusySwitch = data;
                // The second request runs only after the switch answer is stored, and only if
                // UserManager permits it for that value.
                if (UserManager.openWorkingStatusChangeAble(data)) {
                    queryImUserRequest(context);
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    private void queryImUserRequest(Context context) {
        imConversationModel.queryImUserRequest(context, new ResponseCallBack<GuideStatus>() {
            @Override
            public void onSuccess(GuideStatus data) {
                guideStatus = data;
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
