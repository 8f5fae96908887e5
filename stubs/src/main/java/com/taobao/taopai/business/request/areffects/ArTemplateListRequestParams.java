/* Stand-in for the video SDK's video material list request (com.taobao.taopai.business.request.areffects): the fields the app sends. */
package com.taobao.taopai.business.request.areffects;

import java.io.Serializable;

/**
 * The video material list request: a page of the materials of one kind (keyword) and style.
 */
public class ArTemplateListRequestParams implements Serializable {
    public int pageIndex;
    public int pageSize;
    public int terminal;
    public String keyword;
    public String styleId;

    public ArTemplateListRequestParams(int pageIndex, int pageSize, int terminal, String keyword, String styleId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.terminal = terminal;
        this.keyword = keyword;
        this.styleId = styleId;
    }
}
