/*
 * Serializable carrier that pairs a user id with a list of follow-list entries; it has no methods.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class AttentionLeadListParam implements Serializable{
    public long userId;

    public ArrayList<AttentionListInfo> leadInfo;
}
