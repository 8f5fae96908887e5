/*
 * Module contract for an apdid token and utdid: callers start generation with an initToken
 * overload, then either receive results in a listener or read them later through the getters.
 */
package com.ant.blueshield.apdid.outer;

import android.content.Context;

import com.ant.blueshield.framework.IModule;

import java.util.Map;

public interface IApdidTokenModule extends IModule {
    /**
     * 接口所返回数据的错误代码
     */
    class TokenCode {
        /**
         * Zero signals success, and 1 through 4 name distinct failures.
         */
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_FAILED = 1;
        public static final int CODE_TIMEOUT = 2;
        public static final int CODE_NETWORK_ERROR = 3;
        public static final int CODE_UNKNOWN = 4;
    }

    /**
     * 获取utdid、apdidToken返回数据
     */
    class TokenResult {
        /**
         * Bundles both identifiers with the SDK name and version, the shape delivered to
         * TokenResultListener2 and returned by getTokenResult.
         */
        public String utdid;
        public String apdidToken;
        public String sdkName;
        public String sdkVersion;
    }

    /**
     * 生成token后的结果回调接口
     */
    interface ResultListener {
        /**
         * onResult
         *
         * @param token  生成的token
         * @param code   错误代码
         */
        void onResult(String token, int code);
    }

    /**
     * 生成token后的结果回调接口
     */
    interface TokenResultListener2 {
        /**
         * onResult
         *
         * @param tokenResult  生成的token结果
         */
        void onResult(TokenResult tokenResult);
    }


    /**
     * The two sdkName overloads report a token string plus an int code, while the version-based
     * overload delivers a whole TokenResult through TokenResultListener2.
     */
    void initToken(String sdkName, //sdkName
                                       String appId, //appKey
                                       ResultListener listener);
    /**
     * Same inputs as the overload above, plus a signToken argument.
     */
    void initToken(String sdkName, //sdkName
                                       String appId, //appKey
                                       String signToken,
                                       ResultListener listener);

    /**
     * 初始化同时获取 token
     * @param bizInfo
     * @param tokenResultListener2
     */
    void initToken(int version,
                                                 Map<String, String> bizInfo,
                                                 TokenResultListener2 tokenResultListener2);

    /**
     * 获取utdid
     */
    String getUtdid(Context context);

    /**
     * 获取TokenResult
     */
    public TokenResult getTokenResult();

    /**
     * 获取apdidToken
     */
    public String getApdidToken();

    /**
     * 获取当前sdkName
     */
    public String getSdkName();

    /**
     * 获取当前sdkVersion
     */
    public String getSdkVersion();

}
