/*
 * Manages one shared live-room barrage session on an IM SDK through InteractionMessageManager.
 * init sets up the SDK and logs in, and sendGroupMessage and getRecentMessage then join the room's
 * group before doing their work. Both check two flags, login and then group join, and chain the
 * missing steps as callbacks, so the action runs only after each step succeeds. A login already in
 * flight queues follow-up runnables instead of starting a second request. Incoming group messages,
 * join results and recent-message lists reach the one BarrageListener given to setListener, and
 * onDestroy tears the session down.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.im.interaction.ImGroupInfo;
import com.aliyun.im.interaction.ImJoinGroupRsp;
import com.aliyun.im.interaction.ImListRecentMessageRsp;
import com.aliyun.im.interaction.ImMessage;
import com.aliyun.im.interaction.ImMessageListener;
import com.aliyun.im.interaction.ImSdkCallback;
import com.aliyun.im.interaction.ImSdkListener;
import com.aliyun.im.interaction.ImSdkValueCallback;
import com.aliyun.im.interaction.ImTokenCallback;
import com.quanoto.android.miaojie_live_bundle.listener.BarrageListener;
import com.quanoto.android.miaojie_live_bundle.listener.BarrageTokenExpiredListener;
import com.quanoto.android.miaojie_live_bundle.listener.SendBarrageMessageListener;
import com.quanoto.android.miaojie_live_bundle.model.BarrageRequestBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间弹幕
 */

public class BarrageManager {

    /**
     * Set when a login succeeds; cleared by a token-expiry callback, by a successful logout and by
     * onDestroy.
     */
    private boolean isLogin = false;

    /**
     * One flag for every group: any successful joinGroup sets it, so later calls skip joining
     * whatever liveId they pass, until leaveGroup succeeds or onDestroy runs.
     */
    private boolean isJoinGroup = false;

    /**
     * Set while a login request is pending. A second login call in that window returns at once,
     * and its runnable waits until the pending login succeeds.
     */
    private boolean isStartLogin = false;

    /**
     * Follow-up runnables from login calls made while another login is pending; they run and are
     * cleared on success and are discarded on failure.
     */
    private final ArrayList<Runnable> mPendingRunnables = new ArrayList<>();

    /**
     * Supplies the app id and sign to init and is passed to every login request; set by init and
     * cleared by onDestroy.
     */
    private BarrageRequestBean mBarrageRequestBean;

    private BarrageListener mBarrageListener;

    /**
     * Registered with the SDK by setListener and forwards only group messages. It reads
     * mBarrageListener at delivery time, so a null or replaced listener needs no re-registration.
     */
    private final ImMessageListener mImMessageListener = new ImMessageListener() {
        @Override
        public void onRecvGroupMessage(ImMessage imMessage, String s) {
            if (mBarrageListener != null) {
                mBarrageListener.onMessageChange(imMessage);
            }
        }

        @Override
        public void onRecvC2cMessage(ImMessage imMessage) {

        }

        @Override
        public void onDeleteGroupMessage(String s, String s1) {

        }
    };

    private BarrageManager() {

    }

    /**
     * The JVM creates INSTANCE on the first access to HOLDER, that is, on the first getInstance
     * call, and class initialisation makes that happen exactly once.
     */
    private static class HOLDER {

        private static final BarrageManager INSTANCE = new BarrageManager();
    }

    public static BarrageManager getInstance() {

        return BarrageManager.HOLDER.INSTANCE;
    }

    /**
     * Does nothing when barrageRequestBean is null. Otherwise it stores the bean, initialises the
     * SDK with its app id and sign, and logs in unless already logged in. runnable runs after that
     * login succeeds, or after a login already in progress succeeds.
     */
    public void init(Context context, BarrageRequestBean barrageRequestBean, BarrageTokenExpiredListener barrageTokenExpiredListener,
                     final Runnable runnable) {

        if (barrageRequestBean == null) {

            return;
        }

        mBarrageRequestBean = barrageRequestBean;

        String appId = mBarrageRequestBean.getAppId();

        String appSign = mBarrageRequestBean.getAppSign();

        InteractionMessageManager.getInstance().init(context, appId, appSign, new ImSdkListener() {
            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectFailed(com.aliyun.im.common.Error error) {

            }

            @Override
            public void onDisconnect(int i) {

            }

            @Override
            public void onTokenExpired(ImTokenCallback imTokenCallback) {

                // Clearing isLogin makes the next send or history request log in again before it
                // uses the SDK.
                isLogin = false;

                if (barrageTokenExpiredListener != null) {

                    barrageTokenExpiredListener.onTokenExpired(imTokenCallback);
                }
            }

            @Override
            public void onReconnectSuccess(ArrayList<ImGroupInfo> arrayList) {

            }
        });

        if (!isLogin) {

            login(runnable, barrageTokenExpiredListener);
        }
    }

    public void setListener(BarrageListener barrageListener) {

        this.mBarrageListener = barrageListener;

        InteractionMessageManager interactionMessageManager = InteractionMessageManager.getInstance();

        // Removing before adding keeps the shared IM listener registered only once across repeated
        // calls; a null listener skips this and leaves any earlier registration in place.
        if (mBarrageListener != null && interactionMessageManager != null) {

            interactionMessageManager.removeMessageListener(mImMessageListener);

            interactionMessageManager.messageChangeListener(mImMessageListener);
        }

    }

    public void sendGroupMessage(String liveId, String message, int messageType, SendBarrageMessageListener sendBarrageMessageListener) {

        HashMap<String, String> infoMap = new HashMap<>();

        infoMap.put("liveId", liveId);

        infoMap.put("message", message);

        // For example, liveId "12" and message "hi" become one JSON object with the keys liveId
        // and message; HashMap gives no fixed key order.
        String json = JSON.toJSONString(infoMap);

        Runnable runnable = () -> InteractionMessageManager.getInstance().sendGroupMessage(liveId, json, messageType, sendBarrageMessageListener);

        // Three cases: not logged in runs login, then joinGroup, then the send; logged in but not
        // joined runs joinGroup and then the send; otherwise it sends now. A login started here
        // gets no token listener, so its failure is only logged.
        if (!isLogin) {

            login(() -> joinGroup(liveId, runnable), null);

            return;
        }

        if (!isJoinGroup) {

            joinGroup(liveId, runnable);

            return;
        }

        runnable.run();
    }

    public void getRecentMessage(String liveId) {
        Runnable runnable = () -> InteractionMessageManager.getInstance().listRecentMessage(liveId, new ImSdkValueCallback<ImListRecentMessageRsp>() {
            @Override
            public void onSuccess(ImListRecentMessageRsp imListRecentMessageRsp) {
                if (mBarrageListener != null) {
                    mBarrageListener.onRecentMessage(imListRecentMessageRsp.messageList);
                }
            }

            @Override
            public void onFailure(com.aliyun.im.common.Error error) {

            }
        });


        // Same checks as sendGroupMessage; the failure callback above is empty, so no listener
        // hears of a failed history request.
        if (!isLogin) {

            login(() -> joinGroup(liveId, runnable), null);

            return;
        }

        if (!isJoinGroup) {

            joinGroup(liveId, runnable);

            return;
        }

        runnable.run();

    }

    /**
     * The runnable runs only after the listener hears of a successful join; on failure it is
     * dropped and the listener gets only the error message.
     */
    private void joinGroup(String liveId, final Runnable runnable) {

        Log.e("=============", "群组id:" + liveId);

        InteractionMessageManager.getInstance().joinGroup(liveId, new ImSdkValueCallback<ImJoinGroupRsp>() {
            @Override
            public void onSuccess(ImJoinGroupRsp joinGroupRsp) {

                Log.e("=============", "加入群组成功");

                isJoinGroup = true;

                if (mBarrageListener != null) {

                    mBarrageListener.joinGroupSuccess(joinGroupRsp);
                }

                if (runnable != null) {

                    runnable.run();
                }
            }

            @Override
            public void onFailure(com.aliyun.im.common.Error error) {

                Log.e("=============", "加入群组失败：" + error.getMsg() + "  ,errorCode:" + error.getCode());

                if (mBarrageListener != null) {

                    mBarrageListener.joinGroupFailure(error.getMsg());
                }
            }
        });
    }

    private void login(final Runnable runnable, final BarrageTokenExpiredListener barrageTokenExpiredListener) {

        // A login is already in flight, so the follow-up is queued instead of sending a second
        // request.
        if (isStartLogin) {

            if (runnable != null) {

                mPendingRunnables.add(runnable);
            }

            return;
        }

        isStartLogin = true;

        InteractionMessageManager.getInstance().login(mBarrageRequestBean, new ImSdkCallback() {

            @Override
            public void onSuccess() {

                isLogin = true;

                isStartLogin = false;

                Log.e("=================", "登录成功");

                if (runnable != null) {

                    runnable.run();
                }

                // Copying and then clearing empties the queue before any runnable runs, so nothing
                // added meanwhile is iterated in this pass. The caller's own runnable has already
                // run, so it comes before the queued ones.
                ArrayList<Runnable> pending = new ArrayList<>(mPendingRunnables);

                mPendingRunnables.clear();

                for (Runnable pendingRunnable : pending) {

                    pendingRunnable.run();
                }


                if (barrageTokenExpiredListener != null) {

                    barrageTokenExpiredListener.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(com.aliyun.im.common.Error error) {

                // Queued follow-ups are dropped, not retried; a later call has to start a new
                // login.
                isStartLogin = false;

                mPendingRunnables.clear();

                Log.e("=================", "登录失败：" + error.getMsg() + "  ,errorCode:" + error.getCode());

                if (barrageTokenExpiredListener != null) {

                    barrageTokenExpiredListener.onLoginFailure(error.getMsg());
                }
            }
        });

    }

    /**
     * Skipped when not logged in. On success the join flag is cleared and the barrage listener is
     * dropped, so setListener has to be called again for the next room.
     */
    public void leaveGroup(String liveId) {

        if (!isLogin) {
            return;
        }

        InteractionMessageManager.getInstance().leaveGroup(liveId, new ImSdkCallback() {

            @Override
            public void onSuccess() {

                isJoinGroup = false;

                Log.e("=================", "退出群组成功");

                mBarrageListener = null;
            }

            @Override
            public void onFailure(com.aliyun.im.common.Error error) {

                Log.e("=================", "退出群组失败：" + error.getMsg() + "  ,errorCode:" + error.getCode());
            }
        });
    }

    /**
     * unInit runs in both callbacks, so the SDK is shut down whether logout succeeds or fails.
     */
    private void logout() {

        InteractionMessageManager.getInstance().logout(new ImSdkCallback() {

            @Override
            public void onSuccess() {
                isLogin = false;

                Log.e("=================", "退出登录成功");

                InteractionMessageManager.getInstance().unInit();
            }

            @Override
            public void onFailure(com.aliyun.im.common.Error error) {

                Log.e("=================", "退出登录失败:" + error.getMsg() + "  ,errorCode:" + error.getCode());

                InteractionMessageManager.getInstance().unInit();
            }
        });
    }

    public void onDestroy() {

        InteractionMessageManager.getInstance().removeMessageListener(mImMessageListener);

        // logout finishes asynchronously, so the flags and references are cleared here at once
        // instead of in its callback.
        logout();

        isLogin = false;

        isJoinGroup = false;

        mBarrageListener = null;

        mBarrageRequestBean = null;
    }


}
