package com.quanoto.android.miaojie_live_bundle.util.retry;

/**
 * 重试任务
 */
public interface IRetryTask {

    /**
     * 执行操作
     */
    void execute();
}
