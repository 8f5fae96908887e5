/*
 * Requests the parking discounts available for a mall and user by parking code, also sending an
 * operation string and a car number. A DiscountByCodeBusinessListener bound to the handler reports
 * the result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class DiscountByCodeBusiness extends MTopBusiness {

    public DiscountByCodeBusiness(Handler mHandler, Context context) {
        super(true, false, new DiscountByCodeBusinessListener(mHandler, context));

    }

    /**
     * 根据停车码获取可用的优惠
     */
    public void query(long mall_id, long user_id, String code, String operation, String carNo) {
        MtopTaobaoTaojieParkingAddDiscountInfoByCodeRequest request = new MtopTaobaoTaojieParkingAddDiscountInfoByCodeRequest();

        request.setMall_id(mall_id);
        request.setUser_id(user_id);
        request.setCode(code);
        request.setOperation(operation);
        request.setCarNo(carNo);

        // The listener only accepts this response type; any other reply type ends as status 90018.
        startRequest(request, MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse.class);
    }


}
