/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.ResultCode;

/** What a model runs: its action, and how that action's result code strings read. */
public interface IBizOperation<T extends ResultCode> {
    T parseResultCode(String action, String resultCode);

    ActionEnum getAction();
}
