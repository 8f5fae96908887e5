/*
 * Serializable string record with Template's fields, except that templateName and platform replace
 * html and format; every field, publishVersion included, starts null.
 */
package com.alipay.android.app.template.rpc;

import java.io.Serializable;

public class TemplateDimension implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public String data;
	
	public String dataObserver;

	public String templateName;
	
	public String tag;
	
	public String time;
	
	public String platform;
	
	public String publishVersion; 
	
	public String tplId;
	
	public String tplVersion;
}
