/* Stand-in for the video SDK's face swap algorithm call (com.taobao.taopai.business.request.faceswap): the fields of the gateway request and answer. */
package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * The answer of an algorithm call: the id to query its state with.
 */
public class AlgorithmInvocation implements Serializable {
}
