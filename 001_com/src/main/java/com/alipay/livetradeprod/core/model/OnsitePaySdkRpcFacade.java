/*
 * RPC interface; the OperationType annotation binds getDynamicId to the operation
 * "alipay.onsitePay.sdk.getDynamicId".
 */
package com.alipay.livetradeprod.core.model;

import com.alipay.livetradeprod.core.model.sdk.SdkGetDynamicIdReq;
import com.alipay.livetradeprod.core.model.sdk.SdkGetDynamicIdRes;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface OnsitePaySdkRpcFacade {

    @OperationType("alipay.onsitePay.sdk.getDynamicId")
    SdkGetDynamicIdRes getDynamicId(SdkGetDynamicIdReq req);

}
