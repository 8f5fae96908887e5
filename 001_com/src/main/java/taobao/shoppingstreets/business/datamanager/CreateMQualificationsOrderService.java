/*
 * Sends a create-order request for a qualification purchase. createOrder packs its arguments into
 * a CreateOrderRequest and hands it to QueryUtils.doQuery along with the matching Api entry and
 * CreateOrderResponse as the result type. The outcome reaches the given CallBack, and the response
 * wraps its fields in a model object.
 */
package taobao.shoppingstreets.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class CreateMQualificationsOrderService {

    /**
     * 创建订单
     **/
    public static void createOrder(long qualificationsId, int num, long mallId,
                                   String extendInfo, CallBack callBack) {
        CreateOrderRequest parameter = new CreateOrderRequest(qualificationsId, num, mallId, extendInfo);
        // The method returns at once, and the result arrives later through callBack, parsed as
        // CreateOrderResponse.
        QueryUtils.doQuery(Api.mtop_taobao_xlife_trade_createmqualificationsorder, parameter, callBack, CreateOrderResponse.class);
    }

    public static class CreateOrderRequest extends RequestParameter {
        public long qualificationsId;
        public int num;
        public long mallId;
        public String extendInfo;

        public CreateOrderRequest(long qualificationsId, int num, long mallId, String extendInfo) {
            this.qualificationsId = qualificationsId;
            this.num = num;
            this.mallId = mallId;
            this.extendInfo = extendInfo;
        }
    }

    /**
     * This outer envelope's model field holds the order data, and the success and errorMsg fields
     * inside it report the outcome.
     */
    public static class CreateOrderResponse implements Serializable {
        public CreateOrderResponseData model;
    }

    public static class CreateOrderResponseData implements Serializable {
        public boolean success;
        public String notice;
        public String tradeNo;
        /**支付宝流水号*/
        public String alipayTradeNo;
        /**订单签名*/
        public String sign;
        public String errorMsg;
    }
}
