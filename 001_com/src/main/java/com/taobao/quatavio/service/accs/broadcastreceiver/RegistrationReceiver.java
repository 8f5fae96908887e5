/*
 * Receives broadcasts and ignores them: both the no-argument constructor and onReceive are empty.
 */
package com.taobao.quatavio.service.accs.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RegistrationReceiver extends BroadcastReceiver {
	public RegistrationReceiver()
	{

	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
