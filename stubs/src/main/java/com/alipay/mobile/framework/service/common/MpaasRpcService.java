/* Stand-in for the mPaaS RPC SDK (com.alipay.mobile.framework.service.*): no mPaaS gateway, every call fails as a network error. See README. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

/** Makes RPC proxies of service interfaces and gives each proxy's call context. */
public interface MpaasRpcService {
    <T> T getRpcProxy(Class<T> service);

    RpcInvokeContext getRpcInvokeContext(Object proxy);
}
