package com.quanoto.android.miaojie_im_bundle.model;

import java.util.List;

/** The data of a system tip message as it travels in the custom element (JSON): text and links. */
public class CustomSystemMessageRequest {
    private String content;
    private List<CustomSystemMessageAction> actions;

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
}
