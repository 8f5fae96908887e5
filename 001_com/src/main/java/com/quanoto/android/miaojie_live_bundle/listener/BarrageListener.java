/*
 * Callbacks for chat group barrage messages: a batch of recent messages, each newly received
 * message, and whether joining the group succeeded or failed.
 */
package com.quanoto.android.miaojie_live_bundle.listener;

import com.aliyun.im.interaction.ImJoinGroupRsp;
import com.aliyun.im.interaction.ImMessage;

import java.util.List;

/**
 * 弹幕监听
 */
public interface BarrageListener {
    //近期消息
    void onRecentMessage(List<ImMessage> messages);

    //接收消息
    void onMessageChange(ImMessage message);

    void joinGroupSuccess(ImJoinGroupRsp imJoinGroupRsp);

    void joinGroupFailure(String message);
}
