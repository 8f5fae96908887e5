/*
 * Serializable success flag plus a GetKaluliResultData wrapper around the history list.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class GetKaluliLogResult implements Serializable {

	public boolean success;

	public GetKaluliResultData data;

}
