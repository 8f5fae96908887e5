/*
 * Payload holder with a single public field, model, carrying the ConsumeTicketModel of the consume
 * call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.ConsumeTicketModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConsumeTicketResponseData implements IMTOPDataObject{

	public ConsumeTicketModel model;

}
