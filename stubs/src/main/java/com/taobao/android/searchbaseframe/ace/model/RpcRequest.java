/* Stand-in for the search frame SDK's ACE RPC model (com.taobao.android.searchbaseframe.ace.model). See README. */
package com.taobao.android.searchbaseframe.ace.model;

/** A call to a registered RPC method: the method's name and the call's id. */
public class RpcRequest {
}
