package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * The video save request: the business type, the uploaded file and the video's relations as JSON
 * text.
 */
public class SubmitRelationshipParams implements Serializable {
    public String bizType;
    public String fileId;
    public String params;

    public SubmitRelationshipParams(String bizType, String fileId, String params) {
        this.bizType = bizType;
        this.fileId = fileId;
        this.params = params;
    }
}
