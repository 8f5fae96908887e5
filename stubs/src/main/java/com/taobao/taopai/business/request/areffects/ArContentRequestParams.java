/* Stand-in for the video SDK's video material content request (com.taobao.taopai.business.request.areffects): the fields the app sends. */
package com.taobao.taopai.business.request.areffects;

import java.io.Serializable;

/**
 * The video material content request: the material's id.
 */
public class ArContentRequestParams implements Serializable {
    public String id;

    public ArContentRequestParams(String id) {
        this.id = id;
    }
}
