/*
 * Serializable result carrying an update count, zero by default, and template JSON strings.
 */
package com.alipay.android.app.template.rpc;

import java.io.Serializable;
import java.util.List;

public class LoadTemplateListRes implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int updateSize = 0;
	public List<String> templateJsonList;
}
