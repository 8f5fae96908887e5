/*
 * Fixes the asynchronous base method's request type to JsonRpcRequest.
 */
package com.taobao.android.searchbaseframe.ace.rpc.method.base;

import com.taobao.android.searchbaseframe.ace.model.JsonRpcRequest;

public abstract class BaseJsonRpcAsyncMethod extends BaseAsyncMethod<JsonRpcRequest> {
}
