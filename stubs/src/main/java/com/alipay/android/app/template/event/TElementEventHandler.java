/* Stand-in for the cashier template engine (com.alipay.android.app.template.event): the handler of a template element's events; no engine renders templates here. */
package com.alipay.android.app.template.event;

public interface TElementEventHandler {
}
