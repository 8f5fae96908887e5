package com.quanoto.android.megability_orange_kit.core;

/**
 * 检测远程配置是否有变化的回调
 */
public interface CheckOrangeCallback {
    /**
     * 回调结果
     * @param isUpdate 远程配置是否有变化
     */
    void onResponseCallback(boolean isUpdate);
}
