/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.service;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.RegistParam;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/** The SDK's services. Its registration page is not there: opening it reports cancel. */
public class ServiceFactory {

    private static final NavigatorService NAVIGATOR = new NavigatorService() {
        @Override
        public void openRegisterPage(Context context, RegistParam param) {
            Context app = context != null ? context.getApplicationContext() : DataProviderFactory.getApplicationContext();
            LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_CANCEL);
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == NavigatorService.class ? (T) NAVIGATOR : null;
    }
}
