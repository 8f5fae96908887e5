/* Stand-in for the video SDK's template material list (com.taobao.taopai.business.request.material.data): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.material.data;

import java.io.Serializable;

/**
 * A page of the materials of a template.
 */
public class MaterialDataRequestParam implements Serializable {
    public int retinaLevel;
    public Long publisher;
    public Long terminalSource;
    public String source;
    public int pageIndex;
    public int pageSize;
    public int materialBusinessType;

    public MaterialDataRequestParam(int retinaLevel, Long publisher, Long terminalSource, String source, int pageIndex, int pageSize, int materialBusinessType) {
        this.retinaLevel = retinaLevel;
        this.publisher = publisher;
        this.terminalSource = terminalSource;
        this.source = source;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.materialBusinessType = materialBusinessType;
    }
}
