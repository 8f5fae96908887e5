/*
 * Serves the process resolver in the main process by forwarding config reads, the local record,
 * exclusive checks and saves straight to DataResolver's preferences. onInit also registers a
 * QuestionnaireRemoteService as the IPC service behind QuestionnaireRemoteApi. onNewInstance only
 * logs.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.alipay.mobile.rapidsurvey.api.QuestionnaireRemoteApi;

/** The main process reads switches and keeps the record itself, and serves the lite processes. */
public class MainProcessResolver implements QuestionProcessResolver {
    private static final String TAG = "[Questionnaire]MainProcessResolver";

    @Override
    public String getConfig(String key) {
        return DataResolver.getConfig(key);
    }

    @Override
    public void saveLocalInfo(String info) {
        DataResolver.saveLocalInfo(info);
    }

    @Override
    public String getLocalInfo() {
        return DataResolver.getLocalInfo();
    }

    @Override
    public boolean exclusiveCheck(String questionId) {
        return DataResolver.exclusiveCheck(questionId);
    }

    @Override
    public void save(String questionId, int exclusiveSize) {
        DataResolver.save(questionId, exclusiveSize);
    }

    @Override
    public void onInit() {
        LogUtil.info(TAG, "onInit in main process");
        // The IPC service is available only after onInit has run in this process.
        IpcResolver.registerIpcService(QuestionnaireRemoteApi.class, new QuestionnaireRemoteService());
    }

    @Override
    public void onNewInstance() {
        LogUtil.info(TAG, "onNewInstance in main process");
    }
}
