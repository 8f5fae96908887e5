/*
 * Base for request beans, holding the request's parameters as a string-to-string map.
 */
package com.taobao.quatavio.business.datamanager.bean;

import java.util.Map;

public class RequestParamterBase {

	public Map<String, String> paramMap;
}
