/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media;

import android.content.Intent;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

/** What a media picker request asks for. */
public class RequestBuilder {
    private int maxCount = 1;
    private boolean enableVideo;
    /** The viewer's request (chat, message, source...) as extras of the intent build() gives. */
    private final Intent request = new Intent();

    public RequestBuilder setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
        return this;
    }

    public RequestBuilder setTarget(Target target) {
        request.putExtra("target", target);
        return this;
    }

    public RequestBuilder setMessageCode(MsgCode code) {
        request.putExtra("messageCode", code);
        return this;
    }

    public RequestBuilder setIdentity(String identifier) {
        request.putExtra("identifier", identifier);
        return this;
    }

    public RequestBuilder setDataSource(String dataSource) {
        request.putExtra("dataSource", dataSource);
        return this;
    }

    public RequestBuilder setBizType(int bizType) {
        request.putExtra("bizType", bizType);
        return this;
    }

    public RequestBuilder setEntityType(String entityType) {
        request.putExtra("entityType", entityType);
        return this;
    }

    public RequestBuilder setType(int type) {
        request.putExtra("type", type);
        return this;
    }

    public RequestBuilder setCcode(String ccode) {
        request.putExtra("ccode", ccode);
        return this;
    }

    public RequestBuilder setSenderName(String senderName) {
        request.putExtra("senderName", senderName);
        return this;
    }

    public RequestBuilder setHeadUrl(String headUrl) {
        request.putExtra("headUrl", headUrl);
        return this;
    }

    public RequestBuilder setChooseVideoMessage(boolean choose) {
        request.putExtra("chooseVideoMessage", choose);
        return this;
    }

    public RequestBuilder setChooseExpressionMessage(boolean choose) {
        request.putExtra("chooseExpressionMessage", choose);
        return this;
    }

    public RequestBuilder setPageName(String pageName) {
        request.putExtra("pageName", pageName);
        return this;
    }

    public RequestBuilder setSource(String source) {
        request.putExtra("source", source);
        return this;
    }

    /** The request as an intent for the viewer (a new one each call). */
    public Intent build() {
        Intent intent = new Intent(request);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("enableVideo", enableVideo);
        return intent;
    }
}
