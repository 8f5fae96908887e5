/*
 * Payload of the user-phone call: a success flag and a list of strings.
 */
package com.taobao.quatavio.business;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserPhoneResponseData implements IMTOPDataObject {

	public boolean success;
    public ArrayList<String> data;
}
