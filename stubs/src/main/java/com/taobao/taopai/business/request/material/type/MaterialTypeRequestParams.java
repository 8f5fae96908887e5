/* Stand-in for the video SDK's material category lists (com.taobao.taopai.business.request.material.type): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.material.type;

import java.io.Serializable;

/**
 * The material categories of a template.
 */
public class MaterialTypeRequestParams implements Serializable {
    public String source;
    public int page;
    public Long publisher;
    public int materialBusinessType;

    public MaterialTypeRequestParams(String source, int page, Long publisher, int materialBusinessType) {
        this.source = source;
        this.page = page;
        this.publisher = publisher;
        this.materialBusinessType = materialBusinessType;
    }
}
