/*
 * Provides the IM bundle for the app, with a real instance only while a user is logged in.
 * getInstance creates a single IMBundleImpl lazily once a login exists and keeps it, and it
 * returns a shared EmptyIMBundle while nobody is logged in. The unread-count methods check the
 * login again and pass the work to IMUnReadInfoFacadeInstance, keyed by target id. logIn and
 * logOut first make sure the "im" native library is loaded and only then call IMLauncher.
 */
package com.taobao.quatavio.service;

import android.content.Context;
import android.util.Log;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.fragment.IMTestFragment;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.SoDynamicManager;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.router.ChatActivityStackManager;
import com.taobao.quatavio.service.router.IMRouter;

public class IMBundleImpl implements IMBundle{
    private static final String TAG = "IMBundleImpl";
    /**
     * Returned by getInstance whenever nobody is logged in, so callers always get a non-null
     * bundle.
     */
    private static volatile IMBundle emptyImBundle = new EmptyIMBundle();

    /**
     * Created once and never cleared here, so after a logout and a new login the same object comes
     * back.
     */
    private static volatile IMBundleImpl imBundle;

    /**
     * IM global init runs only here, once per instance, and only if a user is logged in. A later
     * re-login reuses this instance without running it again.
     */
    public IMBundleImpl() {
        if (UserLoginInfo.getInstance().isLogin()) {
            Log.d(TAG, hashCode() + " :init IMBundleImpl");
            IMLauncher.globalInit();
        }
    }

    public static IMBundle getInstance() {
        // The login is checked on every call: while logged out callers get the empty bundle, even
        // after the real one exists.
        if (UserLoginInfo.getInstance().isLogin()) {
            if (imBundle == null) {
                // Double-checked creation; the second null check inside the lock on
                // ChatActivityStackManager's class object stops two threads from both creating an
                // instance, and volatile makes the new instance visible.
                synchronized (ChatActivityStackManager.class) {
                    if (imBundle == null) {
                        imBundle = new IMBundleImpl();
                    }
                }
            }
            return imBundle;
        }
        return emptyImBundle;
    }


    public void autoJump2ImWhenEveryDayFirstLaunch(Context context) {
        // Opens the feed list only when the preference helper says this is a launch that needs the
        // jump.
        if (SharePreferenceHelper.getInstance().needJump2ImWhenEveryDayFirstLaunch()) {
            NavUtil.startWithUrl(context, "miaojie://feed/list?remindChangeStatus=true");
        }
    }

    public void queryUnReadByTargetId(final Context context, final String targetId, final ConversationUnreadListener listener) {
        // While logged out, this and the other unread methods do nothing and never call the
        // listener.
        if (UserLoginInfo.getInstance().isLogin()) {
            Log.d(TAG, hashCode() + " : queryUnReadByTargetId");
            IMUnReadInfoFacadeInstance.getInstance().loadUnReadCountByTargetId(targetId, listener);
        }
    }

    /**
     * 添加im消息变动监听事件
     */
    public void addUnReadListener(final Context context, final String targetId, final ConversationUnreadListener listener) {
        if (UserLoginInfo.getInstance().isLogin()) {
            Log.d(TAG, hashCode() + " : addUnReadListener");
            IMUnReadInfoFacadeInstance.getInstance().addUnReadListener(targetId, listener);
        }
    }

    public void removeUnReadByTargetId(Context context, String targetId) {
        if (UserLoginInfo.getInstance().isLogin()) {
            Log.d(TAG, hashCode() + " : removeUnReadByTargetId");
            IMUnReadInfoFacadeInstance.getInstance().removeUnReadByTargetIdListener(targetId);
        }
    }

    /**
     * 移除IM消息变动监听事件
     */
    public void removeUnReadListener(final Context context, final String targetId) {
        if (UserLoginInfo.getInstance().isLogin()) {
            Log.d(TAG, hashCode() + " : removeUnReadListener");
            IMUnReadInfoFacadeInstance.getInstance().removeUnReadListener(targetId);
        }
    }

    public void addUnReadByTargetIdObserver(Context context, String targetId, ConversationUnreadListener listener) {
        if (UserLoginInfo.getInstance().isLogin()) {
            Log.d(TAG, hashCode() + " : addUnReadByTargetIdObserver");
            IMUnReadInfoFacadeInstance.getInstance().addUnReadByTargetIdListener(targetId, listener);
        }
    }

    @Override
    public void startConversion(BaseActivity baseActivity, CustomMessageInfoWrapper customMessageInfoWrapper) {
        if (UserLoginInfo.getInstance().isLogin()) {
            Log.d(TAG, hashCode() + " : startConversion");
            // Opens a private chat with the message owner, whose id is turned into a string.
            IMRouter.openPrivateChat(baseActivity, String.valueOf(customMessageInfoWrapper.ownerId), null);
        }
    }

    @Override
    public void logIn() {
        if (UserLoginInfo.getInstance().isLogin()) {
            // IMLauncher.loginSuccess only runs after the "im" library loads successfully, so the
            // load callback decides whether IM logs in.
            SoDynamicManager.checkAndLoad("im", new SoDynamicManager.SimpleSoLoadCallback() {
                @Override
                public void onLoadSuccess() {
                    Log.d(TAG, hashCode() + " : logIn");
                    IMLauncher.loginSuccess();
                }
            });
        }
    }

    @Override
    public void logOut() {
        if (UserLoginInfo.getInstance().isLogin()){
            if (UserLoginInfo.getInstance().isLogin()) {
                SoDynamicManager.checkAndLoad("im", new SoDynamicManager.SimpleSoLoadCallback() {
                    @Override
                    public void onLoadSuccess() {
                        Log.d(TAG, hashCode() + " : logOut");
                        // The user id is read when the load callback runs, not when logOut is
                        // called.
                        IMLauncher.loginOutUnInitSdk(UserLoginInfo.getInstance().getUserId());
                    }
                });
            }
        }
    }

    /**
     * The bundle is set up by its constructor; true while a user is signed in.
     */
    @Override
    public boolean firstInit() {
        return UserLoginInfo.getInstance().isLogin();
    }

    @Override
    public void secondInit() {
    }

    /**
     * The IM tab's page: the same placeholder page a host shows when no IM bundle is registered.
     */
    @Override
    public BaseContainerFragment getIMFragment() {
        // A new fragment on every call.
        return new IMTestFragment();
    }

    /**
     * Unread changes of all conversations together.
     */
    @Override
    public void addUnReadListener(Context context, ConversationUnreadListener listener) {
        // A null target id registers the listener across all conversations.
        addUnReadListener(context, null, listener);
    }

    @Override
    public void removeUnReadListener(Context context) {
        removeUnReadListener(context, null);
    }

    @Override
    public void destroyUnReadListener(Context context) {
        // Does the same as removeUnReadListener(context).
        removeUnReadListener(context, null);
    }

    /**
     * The IM bundle waits for no other bundle.
     */
    @Override
    public java.util.ArrayList<String> getInitDependency() {
        // A new empty list on every call.
        return new java.util.ArrayList<String>();
    }
}
