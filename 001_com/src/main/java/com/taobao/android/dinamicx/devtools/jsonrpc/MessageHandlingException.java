package com.taobao.android.dinamicx.devtools.jsonrpc;

public class MessageHandlingException extends Exception {
}
