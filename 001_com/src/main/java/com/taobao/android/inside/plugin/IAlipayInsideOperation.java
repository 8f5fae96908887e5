package com.taobao.android.inside.plugin;

import androidx.annotation.Nullable;

import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.Map;

/**
 * 支付宝 Inside 相关调用
 */
public interface IAlipayInsideOperation {

    /**
     * 生成码
     */
    void generateCode(@Nullable String alipayUserId, @Nullable JSCallback callback);

    /**
     * 生成码
     */
    void generateCodeWithMap(@Nullable Map<String, String> params, @Nullable JSCallback callback);

    /**
     * 预检查
     */
    void preCheck(@Nullable String alipayUserId, @Nullable JSCallback callback);

    /**
     * 删除授权
     */
    void unAuth(@Nullable String authData, @Nullable JSCallback jsccallback);

    /**
     * 查询付款码信息
     */
    void queryPay(@Nullable String dynamicId, @Nullable JSCallback callback);

    /**
     * 发送ACCS请求
     */
    void sendACCSRequest(@Nullable String data, @Nullable JSCallback callback);

    /**
     * 开启push
     */
    void enablePush(@Nullable String serviceId, @Nullable JSCallback callback);

    /**
     * 关闭push
     */
    void disablePush(@Nullable String serviceId, @Nullable JSCallback callback);

    /**
     * 授权
     */
    void auth(@Nullable String authData, @Nullable JSCallback jsCallback);

    /**
     * 切换通道
     */
    void switchChannel(@Nullable String channelName, @Nullable JSCallback callback);

    /**
     * handle inside push
     */
    void handleInsidePush(@Nullable List<String> serviceIds, @Nullable String event, @Nullable JSCallback callback);
}
