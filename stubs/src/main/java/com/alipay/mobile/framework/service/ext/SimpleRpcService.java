/* Stand-in for the mPaaS RPC SDK (com.alipay.mobile.framework.service.*): no mPaaS gateway, every call fails as a network error. See README. */
package com.alipay.mobile.framework.service.ext;

import java.util.Map;

/** Calls a gateway operation with a JSON (String) or protobuf (byte[]) body. */
public interface SimpleRpcService {
    String executeRPC(String operationType, String requestData, Map<String, String> headers);

    byte[] executeRPC(String operationType, byte[] requestData, Map<String, String> headers);
}
