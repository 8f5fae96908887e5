/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.io.Serializable;
import java.util.List;

/** Which chat a page shows: type (1 one-to-one, 2 group), id, name and options. */
public class ChatInfo implements Serializable {
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private int type = TYPE_C2C;
    private String id;
    private String chatName;
    private String faceUrl;
    private DraftInfo draft;
    private boolean topChat;
    private TUIMessageBean locateMessage;
    private List<?> atInfoList;
    private boolean enableAudioCall = true;
    private boolean enableVideoCall = true;
    private boolean enableRoom = true;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setDraft(DraftInfo draft) {
        this.draft = draft;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    public void setLocateMessage(TUIMessageBean locateMessage) {
        this.locateMessage = locateMessage;
    }

    public void setAtInfoList(List<?> atInfoList) {
        this.atInfoList = atInfoList;
    }

    public void setEnableAudioCall(boolean enableAudioCall) {
        this.enableAudioCall = enableAudioCall;
    }

    public void setEnableVideoCall(boolean enableVideoCall) {
        this.enableVideoCall = enableVideoCall;
    }

    public void setEnableRoom(boolean enableRoom) {
        this.enableRoom = enableRoom;
    }

    @Override
    public String toString() {
        return "ChatInfo{type=" + type + ", id=" + id + ", chatName=" + chatName + "}";
    }
}
