/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Order details of order messages. Without a server no order is found. */
public final class OrderService {
    /** Receives the details found, by order id. */
    public interface OrderInfoCallback {
        void onResult(Map<Long, Object> orderInfos);
    }

    public static void getOrderInfos(List<Long> orderIds, OrderInfoCallback callback) {
        if (callback != null) {
            callback.onResult(new HashMap<Long, Object>());
        }
    }
}
