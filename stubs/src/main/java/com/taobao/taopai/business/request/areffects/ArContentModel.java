/* Stand-in for the video SDK's video material content answer (com.taobao.taopai.business.request.areffects): the gateway answer's fields the app reads. */
package com.taobao.taopai.business.request.areffects;

import java.io.Serializable;

/**
 * The answer of the video material content request: content is the material's description as
 * JSON text.
 */
public class ArContentModel implements Serializable {
    public String content;
}
