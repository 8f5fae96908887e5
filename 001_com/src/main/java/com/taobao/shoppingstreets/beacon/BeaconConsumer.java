/*
 * Binding contract: implementers supply bind, unbind and an application context, and receive a
 * service-connect callback.
 */
package com.taobao.shoppingstreets.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public interface BeaconConsumer {

	public void onBeaconServiceConnect();
	
	public boolean bindService(Intent intent, ServiceConnection connection, int mode);

	public void unbindService(ServiceConnection connection);
	
	public Context getApplicationContext();
	
	
}
