package com.taobao.android.dinamicx.devtools.jsonrpc;

/**
 * The result of a developer-tools method; its fields are sent as JSON.
 */
public interface JsonRpcResult {
}
