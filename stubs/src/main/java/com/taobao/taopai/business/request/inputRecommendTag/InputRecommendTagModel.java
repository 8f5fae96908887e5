/* Stand-in for the video SDK's tag recommendation answer (com.taobao.taopai.business.request.inputRecommendTag): the gateway answer's fields the app reads. */
package com.taobao.taopai.business.request.inputRecommendTag;

import java.io.Serializable;

/**
 * Tags recommended for the typed text.
 */
public class InputRecommendTagModel implements Serializable {
}
