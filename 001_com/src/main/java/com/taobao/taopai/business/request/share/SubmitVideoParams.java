/*
 * Request body for submitting an uploaded video: four strings marked non-null, each serialized by
 * fastjson under the key named in its JSONField annotation.
 */
package com.taobao.taopai.business.request.share;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class SubmitVideoParams {
    @JSONField(name = "bizCode")
    @NonNull
    public String bizCode;

    @JSONField(name = "fileId")
    @NonNull
    public String fileId;

    @JSONField(name = "snapshotUrl")
    @NonNull
    public String snapshotUrl;

    @JSONField(name = "title")
    @NonNull
    public String title;
}
