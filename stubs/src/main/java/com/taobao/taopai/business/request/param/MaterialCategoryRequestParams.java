/* Stand-in for the video SDK's material request parameters (com.taobao.taopai.business.request.param): the fields the app sends. */
package com.taobao.taopai.business.request.param;

import java.io.Serializable;

/**
 * The material categories of a business line and scene.
 */
public class MaterialCategoryRequestParams implements Serializable {
    public String source;
    public String bizType;
    public int materialId;
    public long typeId;
    public int version;
    public long categoryId;

    public MaterialCategoryRequestParams(String source, String bizType, int materialId, long typeId, int version, long categoryId) {
        this.source = source;
        this.bizType = bizType;
        this.materialId = materialId;
        this.typeId = typeId;
        this.version = version;
        this.categoryId = categoryId;
    }
}
