/*
 * Single callback contract; implementers receive onDestroy and declare nothing else.
 */
package com.taobao.shoppingstreets.activity;

public interface ActivityMonitor {

    void onDestroy();
}
