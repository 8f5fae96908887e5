/*
 * Adapts an IM kit account and UI API to two IOpenWxUiApi interfaces. prepare stores an icon
 * resource, a login-state listener and a contact-profile callback; login calls init, which fetches
 * the kit instance for the nick and app key, wires those stored values into the account, and then
 * starts the login. The remaining methods delegate to mOpenAccount or mOpenUIAPI, which are set
 * only in init, so login must come before them. Push listeners are held in a set, and every
 * single-chat push message notifies each of them.
 */
package com.taobao.tae.sdk.openim;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.IWMContactProfileCallback;
import com.alibaba.mobileim.IWMLoginStateListener;
import com.alibaba.mobileim.IWMUIPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWUIAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IWMContact;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.WMLoginState;
import com.alibaba.sdk.android.wx.WxService.IOpenWxUiApi;

import java.util.HashSet;
import java.util.Set;

public class OpenWXUiApiImpl implements IOpenWxUiApi,com.taobao.tae.sdk.api.IOpenWxUiApi {
    private YWUIAPI mOpenUIAPI;
    private YWAccount mOpenAccount;
    private int iconResId;
    private String mAppKey;
    /**
     * A HashSet, so registering the same listener twice still notifies it only once per message.
     */
    private Set<IWMUIPushListener> mPushListeners = new HashSet<IWMUIPushListener>();

    protected OpenWXUiApiImpl(String appKey) {
        mAppKey = appKey;
    }

    /**
     * Runs on every login; each call adds a new connection listener and push listener to the
     * account the kit returns.
     */
    private void init(String userId, String appkey) {
        mOpenUIAPI = (YWUIAPI) YWAPI.getIMKitInstance(userId, appkey);
        // iconResId is whatever prepare stored, or 0 if prepare was never called.
        mOpenUIAPI.setResId(iconResId);
        mOpenAccount = mOpenUIAPI.getAccount();
        // Whether a connection listener is attached is decided here at init time, but the
        // callbacks read the loginStateListener field each time they fire.
        if (loginStateListener != null) {
            // Maps reconnecting, reconnected and disconnect events to relogin-started,
            // relogin-success and failure with the kit's code and info.
            mOpenAccount
                    .addConnectionListener(new IYWConnectionListener() {
                        @Override
                        public void onReConnecting() {
                            loginStateListener.onReLogining();
                        }

                        @Override
                        public void onReConnected() {
                            loginStateListener.onReLoginSuccess();
                        }

                        @Override
                        public void onDisconnect(int code, String info) {
                            loginStateListener.onFail(code, info);
                        }
                    });
        }
        if (contactProfileCallback != null) {
            mOpenAccount
                    .getContactManager()
                    .setContactProfileCallback(
                            new IYWContactProfileCallback() {

                                @Override
                                public Intent onShowProfileActivity(String s) {
                                    return contactProfileCallback.onNeedShowProfileActivity(s);
                                }

                                @Override
                                public IYWContact onFetchContactInfo(String s) {
                                    // Wraps the caller's IWMContact as an IYWContact: the target
                                    // id becomes the user id and the app key is this instance's; a
                                    // null contact yields null.
                                    final IWMContact contact = contactProfileCallback.onFetchContactInfo(s);
                                    if (contact != null){
                                        return new IYWContact() {

                                            @Override
                                            public String getUserId() {
                                                return contact.getTargetId();
                                            }

                                            @Override
                                            public String getShowName() {
                                                return contact.getShowName();
                                            }

                                            @Override
                                            public String getAvatarPath() {
                                                return contact.getAvatarPath();
                                            }

                                            @Override
                                            public String getAppKey() {
                                                return mAppKey;
                                            }
                                        };
                                    }
                                    return null;
                                }
                            });
        }
        mOpenAccount
                .getConversationManager()
                .addPushListener(new IYWPushListener() {

                    @Override
                    public void onPushMessage(IYWContact iywContact,
                                              YWMessage ywMessage) {
                        // Listeners get only a bare notification; the contact and message are not
                        // passed on.
                        for(IWMUIPushListener pls : mPushListeners){
                            pls.onMessageComing();
                        }
                    }

                    @Override
                    public void onPushMessage(YWTribe ywTribe,
                                              YWMessage ywMessage) {

                    }
                });


    }

    /**
     * Set by prepare and read by init, so prepare must run before login to take effect.
     */
    private IWMLoginStateListener loginStateListener;
    private IWMContactProfileCallback contactProfileCallback;

    @Override
    public void unRegisterPushListener(IWMUIPushListener pl) {
        mPushListeners.remove(pl);
    }

    @Override
    public void registerPushListener(IWMUIPushListener pl) {
        mPushListeners.add(pl);
    }

    @Override
    public void prepare(int iconResId,
                               IWMLoginStateListener listener,
                               IWMContactProfileCallback contactProfileCallback) {
        this.iconResId = iconResId;
        this.loginStateListener = listener;
        this.contactProfileCallback = contactProfileCallback;
    }

    @Override
    public void logout(IWxCallback wxCallback) {
        // Requires a prior login, because mOpenAccount is assigned only in init.
        mOpenAccount.logout(wxCallback);
    }

    @Override
    public void login(String nick, String password, IWxCallback wxCallback) {
        init(nick,mAppKey);
        // Login timeout is 60 * 1000 ms, i.e. 60 seconds.
        mOpenAccount.login(nick, password, 60 * 1000L, wxCallback);
    }

    @Override
    public int getUnreadCount() {
        return mOpenAccount.getConversationManager().getAllUnreadCount();
    }

    @Override
    public WMLoginState getLoginState() {
        // Converts the kit's login state to WMLoginState through its int value.
        return WMLoginState.valueOf(mOpenAccount.getLoginState().getValue());
    }

    @Override
    public Fragment getConversationFragment() {
        return mOpenUIAPI.getConversationFragment();
    }

    @Override
    public Intent getConversationActivityIntent() {
        return mOpenUIAPI.getConversationActivityIntent();
    }

    @Override
    public Intent getChattingActivityIntent(String nick) {
        return mOpenUIAPI.getChattingActivityIntent(nick);
    }
}
