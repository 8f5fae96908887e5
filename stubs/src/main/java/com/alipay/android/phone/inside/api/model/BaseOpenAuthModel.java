/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

/** A model of an action that needs the user's open authorisation (the auth data of BaseModel). */
public abstract class BaseOpenAuthModel<T extends ResultCode> extends BaseModel<T> {
}
