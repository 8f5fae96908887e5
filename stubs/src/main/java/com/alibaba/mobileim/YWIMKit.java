/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.utility.UserContext;

/** The IM kit of one user. */
public class YWIMKit extends YWUIAPI {
    private final UserContext userContext;
    private IYWCrossContactProfileCallback crossProfileCallback;
    private View customView;

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            core.login(param.getUserId(), param.getPassword(), 0, callback);
        }

        @Override
        public void logout(IWxCallback callback) {
            core.logout(callback);
        }
    };

    YWIMKit(String userId, String appKey) {
        super(new YWIMCore(userId, appKey));
        this.userContext = new UserContext(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWContactService getContactService() {
        return core.getContactService();
    }

    public IYWContactProfileCallback getProfileCallback() {
        return core.contactService.getContactProfileCallback();
    }

    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return crossProfileCallback;
    }

    public UserContext getUserContext() {
        return userContext;
    }

    /** Shows a view above the chat list (kept: the SDK's chat screen is not here). */
    public void showCustomView(View view) {
        customView = view;
    }

    public void hideCustomView() {
        customView = null;
    }
}
