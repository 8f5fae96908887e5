/*
 * Payload of the fans-list response: a success flag and a list of FansListInfo entries, which
 * stays null unless it is filled.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FansListInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFansListResponseData implements IMTOPDataObject {

	public ArrayList<FansListInfo> data;
    public boolean success;
}
