/*
 * Child-process side of the questionnaire process layer: every query and write is sent over IPC to
 * the main process through a QuestionnaireRemoteApi proxy. Results come back through a message
 * callback that a static initializer registers once, when the class first loads. Each IPC call
 * catches any Throwable, logs it and falls back to a default value ("", false or no-op), so
 * callers in the child process never see an IPC failure as an exception. Local file storage is
 * left to the main process.
 */
package com.alipay.mobile.rapidsurvey.liteproc;

import android.os.Bundle;
import android.os.Message;

import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.alipay.mobile.rapidsurvey.api.QuestionnaireRemoteApi;

import java.lang.reflect.Method;

/**
 * 轻量级进程防腐层
 */
public class LiteProcessResolver implements QuestionProcessResolver {

    public static final String TAG = "[Questionnaire]LiteProcessResolver";

    // 注册ipc消息回调
    static {
        IpcResolver.setIpcMsgCallback(new IpcResolver.IpcMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String questionId = bundle.getString("questionId");
                    int code = bundle.getInt("code");
                    LogUtil.info(TAG, "IpcMsgClient收到主进程消息, questionId:" + questionId + ", code:" + code);
                    RapidSurveyCallback callback = RapidSurveyHelper.getQuestionCallback();
                    if (callback != null) {
                        LogUtil.info(TAG, ProcessResolver.getProcessName() + "子进程回调快速问卷调查结果");
                        RapidSurveyResult result = new RapidSurveyResult(questionId);
                        result.code = code;
                        callback.onResult(result);
                    }
                }
            }
        });
    }

    @Override
    public String getConfig(String key) {
        try {
            String content = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getConfig(key);
            LogUtil.info(TAG, "从主进程获取开关，key：" + key + "，content：" + content);
            return content;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取开关异常", t);
        }
        return "";
    }

    @Override
    public void saveLocalInfo(String info) {
        LogUtil.info(TAG, "子进程不单独存储文件信息");
    }

    @Override
    public String getLocalInfo() {
        try {
            return IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getLocalInfo();
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取本地数据异常", t);
        }
        return "";
    }

    @Override
    public boolean exclusiveCheck(String questionId) {
        try {
            boolean result = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).exclusiveCheck(questionId);
            LogUtil.info(TAG, "从主进程检查疲劳度控制结果:" + result);
            return result;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程检查疲劳度控制异常", t);
        }
        return false;
    }

    @Override
    public void save(String questionId, int exclusiveSize) {
        try {
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).save(questionId, exclusiveSize);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程存储数据异常", t);
        }
    }

    @Override
    public void onInit() {
        LogUtil.info(TAG, "onInit in lite process");

        try {
            // 通过反射初始化调试工具的多进程支持，类不存在时忽略
            Class clazz = Class.forName("com.alipay.android.phone.devtool.woodpecker.question.QuestionnaireMultiProcess");
            Method publicMethod = clazz.getDeclaredMethod("initInLiteProcess");
            publicMethod.setAccessible(true);
            publicMethod.invoke(clazz);
        } catch (Throwable t) {

        }
    }

    @Override
    public void onNewInstance() {
        LogUtil.info(TAG, "onNewInstance in lite process");
    }

    public static String getLiteProcessQuestionConfigs() {
        // If the main process returns null, the content.length() call in the log throws, and the
        // catch returns "" instead.
        try {
            String content  = IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).getLiteProcessQuestionConfigs();
            LogUtil.info(TAG, "从主进程获取所有问卷配置ok，数据大小:" + content.length());
            return content;
        } catch (Throwable t) {
            LogUtil.warn(TAG, "从主进程获取所有问卷配置异常", t);
        }
        return "";
    }

    public static void request(String questionId, int exclusiveSize) {
        // Fire-and-forget: the result of the remote request is not returned, and failures are only
        // logged.
        try {
            IpcResolver.getIpcProxy(QuestionnaireRemoteApi.class).request(questionId, exclusiveSize);
            LogUtil.info(TAG, "请求主进程操作，key：" + questionId + "，action：" + exclusiveSize);
        } catch (Throwable t) {
            LogUtil.warn(TAG, "请求主进程操作异常", t);
        }
    }
}
