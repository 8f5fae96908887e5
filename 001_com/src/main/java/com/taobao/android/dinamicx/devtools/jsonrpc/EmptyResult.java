package com.taobao.android.dinamicx.devtools.jsonrpc;

/**
 * A method result with nothing in it: answered as an empty object.
 */
public class EmptyResult implements JsonRpcResult {
}
