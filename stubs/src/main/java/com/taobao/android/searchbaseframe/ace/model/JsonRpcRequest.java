/* Stand-in for the search frame SDK's ACE RPC model (com.taobao.android.searchbaseframe.ace.model). See README. */
package com.taobao.android.searchbaseframe.ace.model;


/** An RPC call whose parameters are a JSON object. */
public class JsonRpcRequest extends RpcRequest {
}
