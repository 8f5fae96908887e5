/* Stand-in for the video SDK's material request parameters (com.taobao.taopai.business.request.param): the fields the app sends. */
package com.taobao.taopai.business.request.param;

import java.io.Serializable;

/**
 * A page of the materials of one category.
 */
public class MaterialListRequestParam implements Serializable {
    public String source;
    public String bizType;
    public int bizLine;
    public long templateId;
    public int materialType;
    public long categoryId;
    public int page;
    public int pageSize;

    public MaterialListRequestParam(String source, String bizType, int bizLine, long templateId, int materialType, long categoryId, int page, int pageSize) {
        this.source = source;
        this.bizType = bizType;
        this.bizLine = bizLine;
        this.templateId = templateId;
        this.materialType = materialType;
        this.categoryId = categoryId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
