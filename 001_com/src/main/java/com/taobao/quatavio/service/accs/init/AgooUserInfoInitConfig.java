/*
 * Static helpers that keep the ACCS client's user binding in step with the login state.
 * updateUserState passes the nick and user id to TBSUtil and binds the user id. unbindUserState
 * removes the binding. Both print any exception's stack trace and then return normally, so callers
 * get no sign of failure.
 */
package com.taobao.quatavio.service.accs.init;

import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

/**
 * <p>agoo用户相关属性设置，保证用户状态切换时，accs用户绑定信息更新
 * <p/>
 *
 */
public class AgooUserInfoInitConfig {

    public static void updateUserState(Context pContext) {
        MJLogUtil.logD("TaobaoIntentService", "updateUserState");
        try {
            // When nobody is logged in, nothing is updated and any existing binding is left as it
            // is.
            if (UserLoginInfo.getInstance().isLogin()) {
                TBSUtil.updateUserAccount(UserLoginInfo.getInstance().getNick(), UserLoginInfo.getInstance().getUserId());
                ACCSClient.getAccsClient().bindUser(UserLoginInfo.getInstance().getUserId());
                MJLogUtil.logD("TaobaoIntentService", "ACCSManager.bindUser");
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    public static void unbindUserState(Context pContext) {
        try {
            MJLogUtil.logD("TaobaoIntentService", "ACCSManager.unbindUser");
            ACCSClient.getAccsClient().unbindUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
