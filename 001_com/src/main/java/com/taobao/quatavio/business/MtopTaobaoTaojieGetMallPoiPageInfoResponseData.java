package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.MallDetailBlockResult;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The mall page as a list of typed blocks, each holding its content as a JSON string.
 */
public class MtopTaobaoTaojieGetMallPoiPageInfoResponseData implements IMTOPDataObject {
    public boolean success;
    public int errCode;
    public List<MallDetailBlockResult> data;
}
