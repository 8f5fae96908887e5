/*
 * Event with no fields; its type alone signals a successful code submission.
 */
package com.taobao.quatavio.leaguer.eventbus;

/**
 * 提交购物凭证码成功
 */

public class SubmitShoppingCodeSuccessEvent {

    public SubmitShoppingCodeSuccessEvent() {
    }
}
