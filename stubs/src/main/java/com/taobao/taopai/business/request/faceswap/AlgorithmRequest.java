/* Stand-in for the video SDK's face swap algorithm call (com.taobao.taopai.business.request.faceswap): the fields of the gateway request and answer. */
package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * An asynchronous algorithm call: the service, its parameters as JSON text and the caller.
 */
public class AlgorithmRequest implements Serializable {
    public String serviceId;
    public String params;
    public String src;
}
