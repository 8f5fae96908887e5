/*
 * Overrides the IM SDK's global configuration with a lazily created singleton that turns off
 * launcher icon badges.
 */
package com.taobao.quatavio.im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

public class YWSDKGlobalConfigCustom extends YWSDKGlobalConfig {

    public static volatile YWSDKGlobalConfigCustom mInstance = null;

    private YWSDKGlobalConfigCustom(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * The volatile field and double-checked lock build at most one instance, created with a null
     * pointcut.
     */
    public static YWSDKGlobalConfigCustom getInstance(){
        if (mInstance == null){
            synchronized (YWSDKGlobalConfigCustom.class){
                if (mInstance == null){
                    mInstance = new YWSDKGlobalConfigCustom(null);
                }
            }
        }
        return mInstance;
    }

    //是否启用shortCutBadge，false为禁用
    @Override
    public boolean enableShortcutBadger() {
        return false;
    }
}
