package com.alipay.alipaysecuritysdk.modules.core;

/**
 * SDK 的采集模块公共配置
 **/
public class SdkConstants {

    /**
     * 是否开启调试模式
     */
    public static final boolean DEBUG = false;
    /**
     * SDK 包版本信息
     */
    public static final String VERSION = "8.0.0.20250819";
    /**
     * build 的包渠道
     */
    public static final String CHANNEL = "TAOBAO";

    /**
     * SDK 的命名名称
     */
    public static final String SDK_NAME = "APSecuritySdk";

    /**
     * SDK 的标签，由名称和渠道组成
     */
    public static final String APP_TAG = "APPSecuritySDK" + "-" + CHANNEL;

    /**
     * 运行平台
     */
    public static final String PLATFORM = "android";

    /**
     * 配置文件
     */
    public static final String CONFIG_FILE = ".SystemConfig";

    /**
     * 业务名称
     */
    public static final String KEY_APP_NAME = "appName";
    /**
     * client appkey
     */
    public static final String KEY_APP_KEY = "appKeyClient";
    /**
     * tid 属性
     */
    public static final String KEY_TID = "tid";
    /**
     * utdid 属性
     */
    public static final String KEY_UTDID = "utdid";
    /**
     * umid 属性
     */
    public static final String KEY_UMID = "umid";
    /**
     * 用户 id 属性
     */
    public static final String KEY_USER_ID = "userId";
    /**
     * tmx session id 属性
     */
    public static final String KEY_TMX_SESSION_ID = "tmxSessionId";
    /**
     * rpc 接口的 version 属性
     */
    public static final String KEY_RPC_VERSION = "rpcVersion";
    /**
     * 渠道 KEY
     */
    public static final String KEY_APP_CHANNEL = "appchannel";

    /**
     * sessionId 属性
     */
    public static final String KEY_SESSION_ID = "sessionId";

    /**
     * 版本号
     */
    public static final String PROTOCOL_MAJOR = "8";

    /**
     * 预置类型
     */
    public static final String PRESET_TYPE = "3";

    /**
     * 预置token
     */
    public static final String PRESET_TOKEN = "3" + "_preset_token";

    /**
     * SDK 工作在 默认 模式
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * SDK 工作在 基础 模式
     */
    public static final int MODE_BASIC = 1;

    /**
     * SDK 工作在 轻量 模式
     */
    public static final int MODE_LIGHT = 2;

    /**
     * SDK 工作在 安全 模式
     */
    public static final int MODE_SAFE = 3;

    /**
     * SDK 工作在 全量 模式
     */
    public static final int MODE_FULL = 4;
}
