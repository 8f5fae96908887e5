/*
 * Base for the connectors in this package. It adds no behaviour of its own and only passes the
 * context and AP record on to BaseConnector, so subclasses supply their own processResponse.
 */
package com.taobao.wifi.wificonnect.connect.connector.server;

import android.content.Context;

import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.connect.connector.BaseConnector;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;

/**
 * Server连接基类
 */
public class ServerConnector extends BaseConnector {

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param apConnector
	 */
	public ServerConnector(Context context, ApConnector apConnector) {
		super(context, apConnector);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

}
