/* Stand-in for the video SDK's template document reader (com.taobao.taopai.business.template.fastjson): reads the current template format only. */
package com.taobao.taopai.business.template.fastjson;

import com.taobao.taopai.business.template.mlt.MLTDocumentElement;

/**
 * A template document as read from its JSON: the current document format.
 */
public class MLTDocumentUnion extends MLTDocumentElement {

    /** The document it holds. */
    public MLTDocumentElement resolve() {
        return this;
    }
}
