/*
 * Holds only a public trade number string, which is null until the creator assigns it.
 */
package com.taobao.quatavio.eventbus;

public class RefreshOrderDetailEvent {
    public String tradeNo;
}
