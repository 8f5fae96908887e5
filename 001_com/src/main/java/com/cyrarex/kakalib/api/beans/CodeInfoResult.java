package com.cyrarex.kakalib.api.beans;

/** What the server knows of a scanned code: its kind and content. */
public class CodeInfoResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
