/*
 * Payload of the system-messages call: a success flag and a list of MessageInfo kept in the field
 * messages rather than data.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.MessageInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMessagesResponseData implements IMTOPDataObject {

	public boolean success;
    public ArrayList<MessageInfo> messages;
}
