/*
 * Serializable holder for a rights result: a card-only flag, a note, a deducted fee, and two lists
 * of RecalRightsInfo for rebate and regular rights.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.RecalRightsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class RecalRightsModelInfo implements Serializable {
	public boolean cardOnly;
	public String note;
	public long deductedFee;
	public ArrayList<RecalRightsInfo> rebateRights;
	public ArrayList<RecalRightsInfo> rights;
}
