/*
 * Serializable request pairing a client template version string with a list of TemplateReqModel
 * entries.
 */
package com.alipay.android.app.template.rpc;

import java.io.Serializable;
import java.util.List;

public class TemplateReq implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	// 客户端请求模板的版本号
	public String tplVersion;
	
	public List<TemplateReqModel> templateReqModelList;
	

}
