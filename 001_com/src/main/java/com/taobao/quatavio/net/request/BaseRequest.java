/*
 * Gives request classes a new empty HashMap for parameters; className is not used.
 */
package com.taobao.quatavio.net.request;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
	protected static Map<String, Object> initParamMap(String className) {
		return new HashMap<>();
	}

}
