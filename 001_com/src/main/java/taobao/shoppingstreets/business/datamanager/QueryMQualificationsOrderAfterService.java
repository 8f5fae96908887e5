/*
 * Asks for the status of an existing order by its trade number. queryOrderStatus wraps tradeNo and
 * queryCount in a QueryOrderRequest and passes it to QueryUtils.doQuery. The CallBack then
 * receives an OrderStatusResponse whose model holds the status, phone number and trade number.
 */
package taobao.shoppingstreets.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class QueryMQualificationsOrderAfterService {
    /**
     * 根据tradeNo查询订单状态
     */
    public static void queryOrderStatus(String tradeNo, int queryCount, CallBack callBack) {
        QueryOrderRequest parameter = new QueryOrderRequest(tradeNo, queryCount);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_queryMQualificationsOrderAfter, parameter, callBack, OrderStatusResponse.class);
    }

    public static class QueryOrderRequest extends RequestParameter {
        public String tradeNo;
        /**
         * queryCount is sent exactly as given, and nothing here checks or changes it.
         */
        public int queryCount;

        public QueryOrderRequest(String tradeNo, int queryCount) {
            this.tradeNo = tradeNo;
            this.queryCount = queryCount;
        }
    }

    /**
     * This class is only an envelope, and all the fields sit in model.
     */
    public static class OrderStatusResponse implements Serializable {
        public OrderStatusResponseData model;
    }

    public static class OrderStatusResponseData implements Serializable {
        /**
         * 订单状态
         */
        public String tradeStatus;
        /**
         * 手机号
         */
        public String phoneNum;
        /**
         * 订单流水号
         */
        public String tradeNo;
    }
}
