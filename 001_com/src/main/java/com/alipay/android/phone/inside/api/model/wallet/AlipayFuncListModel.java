/*
 * Request model whose operation targets the ALIPAY_FUNC_LIST action and turns the raw result
 * string into an AlipayFuncListCode.
 */
package com.alipay.android.phone.inside.api.model.wallet;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wallet.AlipayFuncListCode;

public class AlipayFuncListModel extends BaseModel<AlipayFuncListCode> {
    @Override
    public IBizOperation<AlipayFuncListCode> getOperaion() {
        // A new anonymous operation is built on each call. Its parser ignores the action argument
        // and reads only the result.
        return new IBizOperation<AlipayFuncListCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.ALIPAY_FUNC_LIST;
            }

            @Override
            public AlipayFuncListCode parseResultCode(String action, String result) {
                return AlipayFuncListCode.parse(result);
            }
        };
    }
}
