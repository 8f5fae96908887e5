/*
 * Login provider settings that turn on the Taobao SSO, password and Alipay SSO guides and WindVane
 * init, and mark the app as not the Taobao app.
 */
package com.taobao.quatavio.application;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {

    public NTaobaoAppProvider(){
        super();
        needTaobaoSsoGuide = true;
        //是否支持通过密码登录
        needPwdGuide = true;
        //alipay ssoLogin
        needAlipaySsoGuide = true;
        alipaySsoDesKey = "YOUR_ALIPAY_SSO_DES_KEY";

        needWindVaneInit = true;
        isTaobaoApp = false;
    }
}
