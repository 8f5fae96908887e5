/*
 * Callback that TimingObserver invokes on each tick where a subscriber's period comes due.
 */
package com.taobao.quatavio.shoppingguide.main.utils;

public interface IPeriodTask{

    void doCycle();
}
