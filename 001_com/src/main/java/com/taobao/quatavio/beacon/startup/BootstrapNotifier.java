/*
 * Extends the monitor notifier with a method that returns an Android Context.
 */
package com.taobao.quatavio.beacon.startup;

import android.content.Context;

import com.taobao.shoppingstreets.beacon.MonitorNotifier;

public interface BootstrapNotifier extends MonitorNotifier {
	//获取application上下文
    public Context getApplicationContext();

}
