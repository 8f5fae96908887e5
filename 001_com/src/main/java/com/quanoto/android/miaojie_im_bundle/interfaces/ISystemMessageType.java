package com.quanoto.android.miaojie_im_bundle.interfaces;

public interface ISystemMessageType {

    // 系统消息中达达导购的会话
    int WORKER_TYPE = 1;
    // 系统消息tab 活动系列中的促活消息
    int ACTIVITY_TYPE = 2;
    // 系统消息tab 任务系列中的任务消息
    int SYSTEM_TYPE = 3;
    // 系统消息中设置置顶或者取消置顶的会话
    int TOP_SET_TYPE = 4;
    // 系统消息tab 会话系列中的单聊列表
    int CHAT_TYPE = 5;
    // 系统消息 互动消息
    int INTERACTION_TYPE = 6;
    // 系统消息 粉丝消息
    int FOLLOWER_TYPE = 7;

    int RIGHTS_CENTER_TYPE = 8;
    //达达消息
    int DADA_MSG_TYPE = 9;
}
