package com.ant.blueshield.apdid.mraas;

import com.ant.blueshield.framework.IModule;

import java.util.Map;

/**
 * 端上风控匹配 SDK 查询接口
 */
public interface IDeviceColorModule extends IModule {
    /**
     * Key name shared by callers, kept here so both sides use the same literal.
     */
    String COLOR_KEY = "color";

    /**
     * Modes are string codes, not ints. Each async variant is its sync code plus 2: "0" becomes
     * "2" and "1" becomes "3".
     */
    String MODE_NORMAL = "0";
    String MODE_ENHANCE = "1";
    String MODE_NORMAL_ASYNC = "2";
    String MODE_ENHANCE_ASYNC = "3";

    /**
     * The first two values are scenes for code updates and the last two are scenes for label
     * updates.
     */
    String UPDATE_CODE_SCENE_PULL = "pull";
    String UPDATE_CODE_SCENE_CONFIG = "config";
    String UPDATE_LABEL_SCENE_DYNAMIC = "dynamic";
    String UPDATE_LABEL_SCENE_STATIC = "static";

    /**
     * The trace key contains a hyphen and differs from its constant name, so always use the
     * constant rather than retyping the literal.
     */
    String EDGE_TRACE_KEY = "edge-traceID";
    String EDGE_MODE_KEY = "mode";
    String EDGE_APPID_KEY = "appid";
    /**
     * 返回端测查询结果
     *
     * @param type           端测查询结果上报接口类型
     * @param edgeConfigInfo 上报时可设置额外信息
     * @param appId          当前请求原始的appId
     * @return 端测查询结果
     */
    String getColorInfo(int type, String appId, String pubScene, Map<String, String> edgeConfigInfo);

    /**
     * 返回指定场景下的端测查询结果
     *
     * @param type           端测查询结果上报接口类型
     * @param edgeConfigInfo 上报时可设置额外信息
     * @param appId          当前请求原始的appId
     * @return 端测查询结果
     */
    String getColorInfo(String scene, int type, String appId, String pubScene, Map<String, String> edgeConfigInfo);

    /**
     * 初始化防控的colorInfo
     *
     * @param type 端测查询结果上报接口类型
     */
    int initColorInfo(int type);

    /**
     * 预先获取colorInfo
     *
     * @param type  端测查询结果上报接口类型
     * @param appId 当前请求原始的appId
     * @return 预返回标签信息
     */
    String preColorInfo(int type, String appId);

    /**
     * 返回当前场景下的标签结果
     */
    String getColorLabel(int type);

    /**
     * 返回指定场景下的标签结果
     */
    String getColorLabel(int type, String scene);

    /**
     * 返回当前场景下的标签结果
     */
    String getColorLabel(int type, String appId, String pubScene, Map<String, String> edgeInfo);

    /**
     * 更新指定场景下的标签
     */
    void updateColorLabel(String scene, String code);
}
