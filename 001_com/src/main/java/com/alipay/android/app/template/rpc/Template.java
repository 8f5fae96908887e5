/*
 * Serializable template record made only of public string fields; publishVersion starts as an
 * empty string and every other field starts null.
 */
package com.alipay.android.app.template.rpc;

import java.io.Serializable;

public class Template implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String data;
	public String dataObserver;
	public String html;
	public String format;
	public String tag;
	public String time;
	public String publishVersion = "";
	
	public String tplId;
	public String tplVersion;
}
