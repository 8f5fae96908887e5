/*
 * Mutable pair of string key and value with public fields.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.util;

public class ParameterPair{
	public String key;
	public String value;
	public ParameterPair(String k, String v){
		key = k;
		value = v;
	}
}
