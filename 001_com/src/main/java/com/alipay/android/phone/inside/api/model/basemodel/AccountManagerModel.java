/*
 * Describes the account management request: its operation tags the call with
 * ACCOUNT_MANAGER_ACTION and converts the returned result code string into an AccountManagerCode.
 */
package com.alipay.android.phone.inside.api.model.basemodel;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.basecode.AccountManagerCode;

/**
 * @ClassName: AccountManagerModel
 * @Description: 账户管理
 */
public class AccountManagerModel  extends BaseOpenAuthModel<AccountManagerCode>{

	@Override
	public IBizOperation<AccountManagerCode> getOperaion() {
		// A fresh anonymous operation is returned on every call.
		return new IBizOperation<AccountManagerCode>() {

			@Override
			public AccountManagerCode parseResultCode(String action,
					String resultCode) {
				// The action argument is ignored; the code comes from resultCode alone.
				return AccountManagerCode.parse(resultCode);
			}

			@Override
			public ActionEnum getAction() {
				return ActionEnum.ACCOUNT_MANAGER_ACTION;
			}

		};
	}
	

}
