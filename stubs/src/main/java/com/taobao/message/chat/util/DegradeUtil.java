/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

/** Switches that turn chat features down. Rich media (goods on images/videos) is off without a server. */
public final class DegradeUtil {
    public static boolean isOpenRichMedia() {
        return false;
    }
}
