/* Stand-in for the Alipay inside mobile RPC core (com.alipay.inside.android.phone.mrpc.core): extra parameters of RPC calls. */
package com.alipay.inside.android.phone.mrpc.core;

public class RpcParams {
}
