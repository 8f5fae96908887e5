/*
 * Payload of the paycode order query: success and error flags, an error code and message, and the
 * results as a list of QueryOrderByPaycodeInfo.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.QueryOrderByPaycodeInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopO2oOrderManagerQueryOrderByPaycodeResponseData implements IMTOPDataObject {
	public boolean error;
	//错误码
	public String errorCode;
	//错误详细描述
	public String errorMsg;
	public boolean success;
	public ArrayList<QueryOrderByPaycodeInfo> results;
}
