/*
 * Describes the account logout request: its operation tags the call with ACCOUNT_LOGOUT_ACTION and
 * turns the returned result code string into an AccountLogoutCode.
 */
package com.alipay.android.phone.inside.api.model.basemodel;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.basecode.AccountLogoutCode;

/**
 * @ClassName: AccountLogoutModel
 * @Description: 账户 注销操作模型
 */
public class AccountLogoutModel extends BaseOpenAuthModel<AccountLogoutCode> {

	@Override
	public IBizOperation<AccountLogoutCode> getOperaion() {
		// A new operation object is built on each call.
		return new IBizOperation<AccountLogoutCode>() {

			@Override
			public AccountLogoutCode parseResultCode(String action,
					String resultCode) {
				// Only resultCode is parsed; the action argument plays no part.
				return AccountLogoutCode.parse(resultCode);
			}

			@Override
			public ActionEnum getAction() {
				return ActionEnum.ACCOUNT_LOGOUT_ACTION;
			}

		};
	}

}
