/*
 * Bit flags for network type: each connected type has its own bit, NO_NET is zero, and NET_ALL
 * 0b111 is all three ORed together.
 */
package com.taobao.quatavio.mtop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkConstants {
    public interface Type {
        // 网络类型 (NO_NET/MOBILE/WIFI_FREE/WIFI_METERED)
        int NET_ALL = 0b111;
        int NO_NET = 0;
        int NET_MOBILE = 0b010;
        int NET_WIFI_FREE = 0b100;
        int NET_WIFI_METERED = 0b001;

        @Retention(RetentionPolicy.SOURCE)
        @interface Definition {}
    }

}
