/* Stand-in for the video SDK's tag recommendation request (com.taobao.taopai.business.request.inputRecommendTag): the fields the app sends. */
package com.taobao.taopai.business.request.inputRecommendTag;

import java.io.Serializable;

/**
 * Asks for tags that fit the text being typed.
 */
public class InputRecommendTagRequestParams implements Serializable {
    public String content;

    public InputRecommendTagRequestParams(String content) {
        this.content = content;
    }
}
