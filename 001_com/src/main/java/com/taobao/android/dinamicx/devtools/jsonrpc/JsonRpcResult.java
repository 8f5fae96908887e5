package com.taobao.android.dinamicx.devtools.jsonrpc;

public interface JsonRpcResult {
}
