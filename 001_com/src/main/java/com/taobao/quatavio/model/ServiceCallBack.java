/*
 * Receives messages that ServiceSafeHandler forwards on its thread.
 */
package com.taobao.quatavio.model;

import android.os.Message;

public interface ServiceCallBack {

	public abstract void handlerMessage(Message msg);
	
}
