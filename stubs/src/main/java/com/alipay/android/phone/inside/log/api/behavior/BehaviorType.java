/* Stand-in for the Alipay inside log SDK (com.alipay.android.phone.inside.log.api): kinds of behaviour entries. */
package com.alipay.android.phone.inside.log.api.behavior;

public enum BehaviorType {
    EVENT
}
