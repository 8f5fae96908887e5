/* Stand-in for the Alipay auth SDK (com.alipay.auth.mobile.*): no Alipay app signs in. See README. */
package com.alipay.auth.mobile.api;

/** Told how an Alipay authorization ended. */
public interface IAlipayAuthEventHandler {

    void alipayAuthSuccess(String authToken);

    void alipayAuthDidCancel();

    void alipayAuthFailure();
}
