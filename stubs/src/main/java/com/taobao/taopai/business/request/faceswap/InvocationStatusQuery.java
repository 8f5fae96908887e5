/* Stand-in for the video SDK's face swap algorithm call (com.taobao.taopai.business.request.faceswap): the fields of the gateway request and answer. */
package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * Asks for the state of an algorithm call by its request id.
 */
public class InvocationStatusQuery implements Serializable {
    public String requestId;
    public String src;
}
