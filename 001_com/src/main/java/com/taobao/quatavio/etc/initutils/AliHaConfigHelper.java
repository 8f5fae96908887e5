/*
 * Builds an AliHaParam in two steps. buildAliHaConfig collects the app key, user nick, channel,
 * version and application from global state at call time. buildParam then copies those fields over
 * and derives appId from the key and the platform flag.
 */
package com.taobao.quatavio.etc.initutils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.CommonUtil;

public class AliHaConfigHelper {

    private static AliHaConfig buildAliHaConfig() {
        AliHaConfig config = new AliHaConfig();
        config.isAliyunos = false;
        config.appKey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
        // Read at call time, so a param built before login carries whatever nick UserLoginInfo
        // holds at that moment.
        config.userNick = UserLoginInfo.getInstance().getNick();
        config.channel = Constant.TTID;
        config.application = CommonApplication.sApp;
        config.appVersion = GlobalVar.versionName;
        config.context = CommonApplication.sApp.getApplicationContext();
        return config;
    }

    private static AliHaParam buildParam(AliHaConfig config) {
        AliHaParam aliHaParam = new AliHaParam();
        aliHaParam.application = config.application;
        aliHaParam.context = config.context;
        aliHaParam.appKey = config.appKey;
        // appId is the appKey plus a platform suffix. For appKey "abc" it becomes "abc@android"
        // through the public buildParam, because buildAliHaConfig sets isAliyunos to false.
        if (config.isAliyunos) {
            aliHaParam.appId = aliHaParam.appKey + "@aliyunos";
        } else {
            aliHaParam.appId = aliHaParam.appKey + "@android";
        }
        aliHaParam.appVersion = config.appVersion;
        aliHaParam.channel = config.channel;
        aliHaParam.userNick = config.userNick;
        return aliHaParam;
    }

    public static AliHaParam buildParam() {
        return buildParam(buildAliHaConfig());
    }
}
