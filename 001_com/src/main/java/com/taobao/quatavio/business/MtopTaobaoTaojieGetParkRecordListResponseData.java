package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.GetParkRecordInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of parking records; an empty or missing list means there are no more.
 */
public class MtopTaobaoTaojieGetParkRecordListResponseData implements IMTOPDataObject {
    public boolean success;
    public ArrayList<GetParkRecordInfo> data;
}
