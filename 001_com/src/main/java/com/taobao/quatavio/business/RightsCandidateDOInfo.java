/*
 * Serializable holder for two lists of candidate rights and rebate rights, a card-only flag, a
 * note and two long fee values. The lists are null until assigned.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.RecalRightsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class RightsCandidateDOInfo implements Serializable {


    public ArrayList<RecalRightsInfo> rights;

    public ArrayList<RecalRightsInfo> rebateRights;

    public boolean cardOnly;

    public String note;

    public long deductedFee;

    public long rebateFee;
}
