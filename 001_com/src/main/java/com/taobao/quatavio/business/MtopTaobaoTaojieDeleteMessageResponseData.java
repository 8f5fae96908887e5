/*
 * Payload of the delete-message response, holding only a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieDeleteMessageResponseData implements IMTOPDataObject {

	public boolean success;
}
