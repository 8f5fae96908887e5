/* Stand-in for the video SDK's material style list (com.taobao.taopai.business.request.mediatype): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.mediatype;

import java.io.Serializable;

/**
 * The material styles of a business line.
 */
public class MaterialStyleRequestParams implements Serializable {
    public int bizLine;
    public String source;
    public int version;

    public MaterialStyleRequestParams(int bizLine, String source, int version) {
        this.bizLine = bizLine;
        this.source = source;
        this.version = version;
    }
}
