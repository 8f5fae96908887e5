/* Stand-in for the video SDK's subtitle validation answer (com.taobao.taopai.business.request.kfc): the gateway answer's fields the app reads. */
package com.taobao.taopai.business.request.kfc;

import java.io.Serializable;

/**
 * The subtitle validation answer.
 */
public class KfcModel implements Serializable {
}
