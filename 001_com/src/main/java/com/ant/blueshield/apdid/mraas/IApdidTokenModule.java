package com.ant.blueshield.apdid.mraas;

import com.ant.blueshield.framework.IModule;

import java.util.Map;

/**
 * 设备指纹token生成SDK接口
 */
public interface IApdidTokenModule extends IModule {

    /**
     * 同步获取apdidToken
     *
     * @return apdid token的字符串形式
     */
    @Deprecated
    String getApdidToken();

    /**
     * 获取指定场景下的apdidToken
     *
     * @param sceneId 场景id
     * @return apdid token的字符串形式
     */
    String getApdidToken(String sceneId);
    /**
     * 同步获取TokenResult
     *
     * @return TokenResult类实例
     */
    @Deprecated
    TokenResult getTokenResult();

    /**
     * 获取指定场景下的TokenResult
     *
     * @param sceneId 场景id
     * @return TokenResult实例
     */
    TokenResult getTokenResult(String sceneId);

    /**
     * 初始化apdid token
     *
     * @param params   额外数据
     * @param callback 初始化结果回调
     */
    @Deprecated
    void initToken(Map<String, String> params, TokenCallback callback);
    /**
     * 更新apdid token
     *
     * @param params   额外数据
     * @param callback 更新回调
     */
    @Deprecated
    void updateToken(Map<String, String> params, TokenCallback callback);
    /**
     * 初始化场景的apdid token
     *
     * @param sceneId     场景id
     * @param extraConfig 额外配置
     * @param callback    回调
     */
    void initToken(String sceneId, Map<String, String> extraConfig, TokenCallback callback);


    /**
     * 更新场景的apdid token
     *
     * @param sceneId     场景id
     * @param extraConfig 额外配置
     * @param callback    回调
     */
    void updateToken(String sceneId, Map<String, String> extraConfig, TokenCallback callback);

    /**
     * Member classes of an interface are implicitly public static, so this can be created without
     * a module instance.
     */
    public class TokenResult {
        public String mode;
        public String token;
        public String tokenVersion;
        public String message;
    }

    /**
     * isSuccess is a boxed Boolean, so it can be null by type. Unbox it only after a null check.
     */
    public interface TokenCallback {
        void onToken(Boolean isSuccess, TokenResult result, String message);
    }

}
