/*
 * Carries the user id, phone and code for verifying an SMS code.
 */
package com.taobao.quatavio.business.datatype;

public class VerifySMSCodeParam {
	public long userId;
	public String phone;
	public String code;
}
