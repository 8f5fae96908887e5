/*
 * Serializable response holding a success flag, false by default, and template JSON strings.
 */
package com.alipay.android.app.template.rpc;

import java.io.Serializable;
import java.util.List;

public class TemplateRes implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public boolean success;

	public List<String> templateJsonList;
}
