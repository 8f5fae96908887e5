/*
 * Serializable entry pairing a template id with a birdParams string.
 */
package com.alipay.android.app.template.rpc;

import java.io.Serializable;

public class TemplateReqModel implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	// 模板ID
	public String tplId;
	
	public String birdParams;
}
