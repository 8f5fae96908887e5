/*
 * Bridges the messaging kit's login-state interface to the Login SDK. Token requests, the session
 * id, the session validity check and login prompts each go straight to a static Login method, and
 * sourceType is ignored by every method.
 */
package com.taobao.quatavio.service.provider;

import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.provider.IAppLoginStateProvider;

public class MJLoginStateProviderImpl implements IAppLoginStateProvider {
    @Override
    public void applyToken(String sourceType, final CallBack callBack) {
        // Adapts the SDK's token callback to the kit's CallBack. A null callBack still sends the
        // token request, and its result is then dropped.
        Login.applyToken(new InternalTokenCallback() {
            @Override
            public void onFail(String msg, String s1) {
                if (callBack != null) {
                    callBack.onFail(msg, s1);
                }
            }
            @Override
            public void onSucess(String s) {
                if (callBack != null) {
                    callBack.onSuccess(s);
                }
            }
        });
    }

    @Override
    public String getSid(String sourceType) {
        return Login.getSid();
    }

    @Override
    public boolean isLogin(String sourceType) {
        return Login.checkSessionValid();
    }

    @Override
    public void login(String sourceType, boolean enforce) {
        Login.login(enforce);
    }
}
