/* Stand-in for the Alipay mobile network SDK (com.alipay.mobile.common.transport): the switches the transport reads from its configuration. */
package com.alipay.mobile.common.transport;

import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;

public class TransportStrategy {

    /** Whether CDN requests use IPv6: the CDN_USE_IPV6 switch is "1". */
    public static boolean enableCDNIPv6() {
        return "1".equals(TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.CDN_USE_IPV6));
    }
}
