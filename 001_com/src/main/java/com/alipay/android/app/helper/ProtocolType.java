/*
 * Two protocol kinds, Msp and Mini, as a plain enum.
 */
package com.alipay.android.app.helper;

public enum ProtocolType {
    Msp,
    Mini;
}
