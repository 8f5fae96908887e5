/*
 * Describes the check of Alipay's status, carrying a minimum version code with the request. Unlike
 * the account models it extends BaseModel. Its operation tags the call with CHECK_ALIPAY_STATUS
 * and parses the result code into a CheckAlipayStatusCode.
 */
package com.alipay.android.phone.inside.api.model.basemodel;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.basecode.CheckAlipayStatusCode;

/**
 * @ClassName: CheckAlipayStatusModel
 * @Description:  支付宝状态
 */
public class CheckAlipayStatusModel extends BaseModel<CheckAlipayStatusCode> {

	/**
	 * Plain int, so it stays 0 if the setter is never called.
	 */
	private int minVersionCode;

	public int getMinVersionCode() {
		return minVersionCode;
	}

	public void setMinVersionCode(int minVersionCode) {
		this.minVersionCode = minVersionCode;
	}

	@Override
	public IBizOperation<CheckAlipayStatusCode> getOperaion() {
		return new IBizOperation<CheckAlipayStatusCode>() {

			@Override
			public CheckAlipayStatusCode parseResultCode(String action,
					String resultCode) {
				// Parsing depends only on resultCode, not on the action passed in.
				return CheckAlipayStatusCode.parse(resultCode);
			}

			@Override
			public ActionEnum getAction() {
				return ActionEnum.CHECK_ALIPAY_STATUS;
			}

		};
	}

}
