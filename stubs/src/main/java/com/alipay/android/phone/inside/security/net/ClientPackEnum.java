/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.security.net;

/** The channels whose payloads the client packs: RPC calls and log uploads. */
public enum ClientPackEnum {
    RPC,
    LOG
}
