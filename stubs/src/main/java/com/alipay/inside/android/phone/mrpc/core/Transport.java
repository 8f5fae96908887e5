/* Stand-in for the Alipay inside mobile RPC core (com.alipay.inside.android.phone.mrpc.core): the transport RPC calls go over. */
package com.alipay.inside.android.phone.mrpc.core;

public interface Transport {
}
