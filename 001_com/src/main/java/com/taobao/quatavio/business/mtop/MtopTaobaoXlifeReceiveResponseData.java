/*
 * Wraps the receive result in a single ReceiveModelInfo model, which stays null until it is set.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.ReceiveModelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  Api
 ** name: mtop.taobao.xlife.receive
 ** version: 1.0
 */

public class MtopTaobaoXlifeReceiveResponseData implements IMTOPDataObject {

    public ReceiveModelInfo model;
}
