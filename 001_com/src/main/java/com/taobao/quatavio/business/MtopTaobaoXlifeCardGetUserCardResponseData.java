/*
 * Payload of the card lookup, exposing one UserCardModel as a public model field, with no success
 * flag.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UserCardModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetUserCardResponseData implements IMTOPDataObject
{
	public UserCardModel model;

}
