package com.alipay.livetradeprod.core.model.sdk;

import java.io.Serializable;

/** Request of the gateway's getDynamicId: the common SDK request fields. */
public class SdkGetDynamicIdReq extends BaseSdkReq implements Serializable {
}
