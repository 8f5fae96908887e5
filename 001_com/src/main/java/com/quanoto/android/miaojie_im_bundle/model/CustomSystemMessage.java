package com.quanoto.android.miaojie_im_bundle.model;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.List;

public class CustomSystemMessage extends TUIMessageBean {

    private String content;

    private List<CustomSystemMessageAction> actions;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        try {
            // Without a null check, a null parse result throws on the next line. That is caught
            // too, so content and actions stay null.
            CustomSystemMessageRequest request = JSON.parseObject(new String(v2TIMMessage.getCustomElem().getData()), CustomSystemMessageRequest.class);
            this.content = request.getContent();
            this.actions = request.getActions();
        } catch (Exception ex) {

        }

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CustomSystemMessageAction> getActions() {
        return actions;
    }

    public void setActions(List<CustomSystemMessageAction> actions) {
        this.actions = actions;
    }

    @Override
    public String onGetDisplayString() {
        // The preview ignores content and always returns the same placeholder.
        return  "[其他]";
    }
}
