/*
 * Serializable wrapper around the list of KaluliLogInfo history records.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class GetKaluliResultData implements Serializable {

	public List<KaluliLogInfo> history;

}
