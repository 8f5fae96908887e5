/* Stand-in for the video SDK's face swap algorithm call (com.taobao.taopai.business.request.faceswap): the fields of the gateway request and answer. */
package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * The state of an algorithm call; data.algoData is the algorithm's output.
 */
public class AlgorithmInvocationStatus<T> implements Serializable {
    public String errCode;
    public Data<T> data;

    public static class Data<T> implements Serializable {
        public String algoErrCode;
        public String algoErrMsg;
        public T algoData;
    }
}
