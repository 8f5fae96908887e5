/*
 * Payload of the park-locus query: a list of locus entries, a success flag and two feature
 * switches that default to false.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.QueryParkLocusInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryParkLocusResponseData implements IMTOPDataObject{
    public ArrayList<QueryParkLocusInfo> data;
    public boolean success;
    /**
     *  是否开启自主缴费功能
     */
    public boolean enablePay = false;

    public boolean newParkingByIsv = false;
}
