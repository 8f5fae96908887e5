/*
 * Payload of the read-message response, holding a single boolean success flag.
 */
package com.quanoto.android.miaojie_compat.push.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieReadMessageResponseData implements IMTOPDataObject {
	public boolean success;
}
