/* Stand-in for the video SDK's video tags answer (com.taobao.taopai.business.bean.share): the gateway answer's fields the app reads. */
package com.taobao.taopai.business.bean.share;

import java.io.Serializable;

/**
 * The video tags answer.
 */
public class TagResultModel implements Serializable {
}
