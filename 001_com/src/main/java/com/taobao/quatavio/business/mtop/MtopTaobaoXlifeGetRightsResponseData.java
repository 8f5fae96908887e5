/*
 * Wraps the rights query result in a single RightsDetailInfo model, which stays null until it is
 * set.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Api
 ** name: mtop.taobao.xlife.getRights
 ** version: 1.0
 */

public class MtopTaobaoXlifeGetRightsResponseData implements IMTOPDataObject {

    public RightsDetailInfo model;
}
