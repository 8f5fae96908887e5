/*
 * Wraps the AliVCIMEngine instant-messaging SDK behind one process-wide instance for live-room
 * barrage chat. Callers init the engine first, then log in with a BarrageRequestBean, then create
 * or join a group and register message and group listeners before sending or listing messages.
 * Logout and unInit tear the engine down. Every call reaches the SDK through
 * AliVCIMEngine.instance(), and manager lookups are wrapped so that a failing lookup ends the call
 * quietly instead of throwing. The only state kept here is the Context stored by init, which is
 * used to show a toast when a group send fails with code 406.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.im.AliVCIMEngine;
import com.aliyun.im.AliVCIMMessageInterface;
import com.aliyun.im.common.Error;
import com.aliyun.im.interaction.ImAuth;
import com.aliyun.im.interaction.ImCreateGroupReq;
import com.aliyun.im.interaction.ImCreateGroupRsp;
import com.aliyun.im.interaction.ImGroupInfo;
import com.aliyun.im.interaction.ImGroupListener;
import com.aliyun.im.interaction.ImJoinGroupReq;
import com.aliyun.im.interaction.ImJoinGroupRsp;
import com.aliyun.im.interaction.ImLeaveGroupReq;
import com.aliyun.im.interaction.ImListRecentGroupUserReq;
import com.aliyun.im.interaction.ImListRecentGroupUserRsp;
import com.aliyun.im.interaction.ImListRecentMessageReq;
import com.aliyun.im.interaction.ImListRecentMessageRsp;
import com.aliyun.im.interaction.ImLogLevel;
import com.aliyun.im.interaction.ImLoginReq;
import com.aliyun.im.interaction.ImMessageLevel;
import com.aliyun.im.interaction.ImMessageListener;
import com.aliyun.im.interaction.ImSdkCallback;
import com.aliyun.im.interaction.ImSdkConfig;
import com.aliyun.im.interaction.ImSdkListener;
import com.aliyun.im.interaction.ImSdkValueCallback;
import com.aliyun.im.interaction.ImSendMessageToGroupReq;
import com.aliyun.im.interaction.ImSendMessageToGroupRsp;
import com.aliyun.im.interaction.ImTokenCallback;
import com.quanoto.android.miaojie_live_bundle.listener.SendBarrageMessageListener;
import com.quanoto.android.miaojie_live_bundle.model.BarrageRequestBean;
import com.quanoto.android.miaojie_live_bundle.model.BarrageUserExtension;

import java.util.ArrayList;

/**
 * 聊天室管理类
 */
public class InteractionMessageManager {
    /**
     * Returns the single shared instance. The holder class below is loaded only on the first call,
     * so JVM class initialization creates the instance lazily and exactly once without explicit
     * locking.
     */
    public static InteractionMessageManager getInstance() {
        return HOLDER.INSTANCE;
    }

    private static class HOLDER {
        private static final InteractionMessageManager INSTANCE = new InteractionMessageManager();
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private InteractionMessageManager() {

    }

    /**
     * Set by init and read only by the 406 branch of sendGroupMessage to show a toast; it stays
     * null until init has run.
     */
    private Context context;
    /**
     * 初始化im
     */
    public void init(Context context, String appId, String appSign, ImSdkListener imSdkListener) {
        // The same context is kept here and handed to the engine, while appId and appSign go into
        // the SDK config.
        this.context = context;
        ImSdkConfig config = new ImSdkConfig();
        config.appId = appId;
        config.appSign = appSign;
        // 设置底层日志打印级别，方便调试
        config.logLevel = ImLogLevel.DEBUG;

        // The engine is initialized before the listener is added, and before login or any manager
        // lookup can work.
        AliVCIMEngine.instance().init(context, config);

        // 设置监听器
        AliVCIMEngine.instance().addSdkListener(new ImSdkListener() {

            // Each callback forwards unchanged to imSdkListener, which is called without a null
            // check, so it must not be null. Every init call adds one more forwarding listener to
            // the engine.
            @Override
            public void onConnecting() {
                imSdkListener.onConnecting();
            }

            @Override
            public void onConnectSuccess() {
                imSdkListener.onConnectSuccess();
            }

            @Override
            public void onConnectFailed(Error error) {
                imSdkListener.onConnectFailed(error);
            }

            @Override
            public void onDisconnect(int reason) {
                imSdkListener.onDisconnect(reason);
            }

            @Override
            public void onTokenExpired(ImTokenCallback callback) {
                imSdkListener.onTokenExpired(callback);
            }

            @Override
            public void onReconnectSuccess(ArrayList<ImGroupInfo> lostedGroups) {
                // Passes the group list delivered with a successful reconnect straight through to
                // the caller's listener.
                imSdkListener.onReconnectSuccess(lostedGroups);
            }
        });

    }

    /**
     * 初始化im
     */
    public void init(Context context, String appId, String appSign) {
        // Supplies a listener whose callbacks all do nothing, so connection events are received
        // but ignored.
        init(context, appId, appSign, new ImSdkListener() {
            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnectFailed(Error error) {

            }

            @Override
            public void onDisconnect(int i) {

            }

            @Override
            public void onTokenExpired(ImTokenCallback imTokenCallback) {

            }

            @Override
            public void onReconnectSuccess(ArrayList<ImGroupInfo> arrayList) {

            }
        });
    }

    /**
     * IM登录操作
     */
    public void login(BarrageRequestBean barrageRequestBean, ImSdkCallback callback) {
        // A null bean returns without calling callback, so the caller gets neither a success nor a
        // failure signal.
        if (barrageRequestBean == null) {
            return;
        }
        ImLoginReq imLoginReq = new ImLoginReq();
        imLoginReq.user.userId = barrageRequestBean.getUserId();
        BarrageUserExtension barrageUserExtension = new BarrageUserExtension();
        barrageUserExtension.setUserNick(barrageRequestBean.getNickName());
        barrageUserExtension.setUserAvatar(barrageRequestBean.getAnchorAvatar());
        // The extension bean is serialized with fastjson, so nick and avatar (the latter taken
        // from getAnchorAvatar) travel as one JSON string in the login request.
        imLoginReq.user.userExtension = JSON.toJSONString(barrageUserExtension);
        // getTimestamp must hold a decimal long; a null or non-numeric value makes Long.parseLong
        // throw NumberFormatException before login is attempted.
        imLoginReq.userAuth = new ImAuth(barrageRequestBean.getNonce(), Long.parseLong(barrageRequestBean.getTimestamp()),
                barrageRequestBean.getRole(), barrageRequestBean.getApp_token());
        AliVCIMEngine.instance().login(imLoginReq, callback);
    }

    /**
     * 登出IM
     */
    public void logout(ImSdkCallback callback) {
        AliVCIMEngine.instance().logout(callback);
    }

    /**
     * 销毁im
     */
    public void unInit() {
        AliVCIMEngine.instance().unInit();
    }

    /**
     * 发送消息
     */
    public void sendGroupMessage(String groupId, String msg, int type,SendBarrageMessageListener sendListener) {
        // Sends at ImMessageLevel.NORMAL.
        sendGroupMessage(groupId, msg, type, ImMessageLevel.NORMAL,sendListener);
    }

    /**
     * 发送消息
     */
    public void sendGroupMessage(String groupId, String msg, int type, ImMessageLevel level,SendBarrageMessageListener sendListener) {
        // A null or empty groupId returns silently and sendListener is never called, unlike the
        // missing-manager case below, which reports a failure.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The request carries the level, the caller's numeric type code, the msg payload and the
        // target group.
        ImSendMessageToGroupReq imListRecentMessageReq = new ImSendMessageToGroupReq();
        imListRecentMessageReq.level = level;
        imListRecentMessageReq.type = type;
        imListRecentMessageReq.data = msg;
        imListRecentMessageReq.groupId = groupId;
        AliVCIMMessageInterface messageManager = getMessageManager();
        // A failed manager lookup is reported to sendListener with a fixed message instead of
        // throwing.
        if (messageManager == null){
            if (sendListener != null) {
                sendListener.onSendFailure("messageManager is null");
            }
            return;
        }
        messageManager.sendGroupMessage(imListRecentMessageReq, new ImSdkValueCallback<ImSendMessageToGroupRsp>() {
            @Override
            public void onSuccess(ImSendMessageToGroupRsp imSendMessageToGroupRsp) {
                if (sendListener != null) {
                    sendListener.onSendSuccess();
                }
            }

            @Override
            public void onFailure(Error error) {
                // 消息发送失败
                if (error.getCode() == 406) {
                    // For code 406, error.getMsg() is read as JSON, and the Description of the
                    // first entry in its Result array is shown in a toast followed by the
                    // send-failed suffix, using the context stored by init.
                    JSONObject json = JSON.parseObject(error.getMsg());
                    JSONArray array = JSONArray.parseArray(json.getString("Result"));
                    // A missing or empty Result array skips the toast, but sendListener is still
                    // notified below.
                    if (array != null && !array.isEmpty()) {
                        JSONObject object = array.getJSONObject(0);
                        String bad = object.getString("Description");
                        Toast.makeText(context, bad+"，发送失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every failure code, 406 included, and passes on the raw error message.
                if (sendListener != null) {
                    sendListener.onSendFailure(error.getMsg());
                }
            }
        });
    }

    /**
     * 获取消息管理实例，获取失败时返回空
     */
    private AliVCIMMessageInterface getMessageManager() {
        // Any Throwable from the lookup is swallowed and turned into null, which every caller here
        // checks before use.
        try {
            return AliVCIMEngine.instance().getMessageManager();
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * 监听消息变化
     */
    public void messageChangeListener(ImMessageListener imMessageListener) {
        // Without a manager, the listener is silently left unregistered.
        AliVCIMMessageInterface messageManager = getMessageManager();
        if (messageManager == null) {
            return;
        }
        // 监听接收消息
        messageManager.addMessageListener(imMessageListener);
    }

    /**
     * 取消监听消息
     */
    public void removeMessageListener(ImMessageListener imMessageListener) {
        AliVCIMMessageInterface messageManager = getMessageManager();
        // A null listener or an unavailable manager makes this a no-op.
        if (imMessageListener == null || messageManager == null){
            return;
        }
        messageManager.removeMessageListener(imMessageListener);
    }

    /**
     * 监听群的更新情况
     */
    public void addGroupListener(ImGroupListener imGroupListener) {
        // Lookup and registration errors are swallowed, so a failed registration goes unnoticed.
        try {
            AliVCIMEngine.instance().getGroupManager().addGroupListener(imGroupListener);
        }catch (Throwable t) {}
    }

    /**
     * 获取最近的消息列表
     */
    public void listRecentMessage(String groupId, ImSdkValueCallback<ImListRecentMessageRsp> callBack) {
        // An empty groupId or a missing manager returns without invoking callBack.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        AliVCIMMessageInterface messageManager = getMessageManager();
        if (messageManager == null) {
            return;
        }
        ImListRecentMessageReq imListRecentMessageReq = new ImListRecentMessageReq();
        imListRecentMessageReq.groupId = groupId;
        messageManager.listRecentMessage(imListRecentMessageReq,callBack);
    }

    /**
     * 获取最近的群用户列表
     */
    public void listRecentGroupUser(String groupId, ImSdkValueCallback<ImListRecentGroupUserRsp> callBack) {
        // Unlike the message methods, this does not check groupId for emptiness. Any Throwable
        // while building or submitting the request is swallowed without notifying callBack.
        try {
            ImListRecentGroupUserReq imListRecentGroupUserReq = new ImListRecentGroupUserReq();
            imListRecentGroupUserReq.groupId = groupId;
            AliVCIMEngine.instance().getGroupManager().listRecentGroupUser(imListRecentGroupUserReq,callBack);
        }catch (Throwable t) {}

    }

    /**
     * 创建加入的群
     */
    public void createGroup(String groupName, String groupId, ImSdkValueCallback<ImCreateGroupRsp> callBack) {
        // Name and id are passed as given, with no empty check, and errors are swallowed without
        // notifying callBack.
        try {
            ImCreateGroupReq imCreateGroupReq = new ImCreateGroupReq();
            imCreateGroupReq.groupName = groupName;// 群的名称
            imCreateGroupReq.groupId = groupId;// 群组ID
            AliVCIMEngine.instance().getGroupManager().createGroup(imCreateGroupReq, callBack);
        }catch (Throwable t) {}
    }

    /**
     * 加入已有群
     */
    public void joinGroup(String groupId, ImSdkValueCallback<ImJoinGroupRsp> callBack) {
        // An empty groupId returns before the SDK is touched, and callBack is not invoked.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            ImJoinGroupReq imJoinGroupReq = new ImJoinGroupReq();
            imJoinGroupReq.groupId = groupId;
            AliVCIMEngine.instance().getGroupManager().joinGroup(imJoinGroupReq, callBack);
        }catch (Throwable t) {}
    }

    /**
     * 离开群组
     */
    public void leaveGroup(String groupId, ImSdkCallback callback) {
        // Follows the same pattern as joinGroup: an empty id returns silently and SDK errors are
        // swallowed.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            ImLeaveGroupReq imLeaveGroupReq = new ImLeaveGroupReq();
            imLeaveGroupReq.groupId = groupId;
            AliVCIMEngine.instance().getGroupManager().leaveGroup(imLeaveGroupReq, callback);
        }catch (Throwable t) {}
    }
}
