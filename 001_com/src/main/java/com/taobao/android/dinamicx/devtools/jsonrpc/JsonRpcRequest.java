package com.taobao.android.dinamicx.devtools.jsonrpc;

public class JsonRpcRequest {
}
