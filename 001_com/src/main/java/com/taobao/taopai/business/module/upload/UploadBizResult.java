package com.taobao.taopai.business.module.upload;

import java.io.Serializable;

/**
 * The business result of an upload (JSON text of the uploader's task result).
 */
public class UploadBizResult implements Serializable {
    public String mediaCloudFileId;
}
