/*
 * Payload of the paid-parking-fee call, holding only a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojiePaidParkingFeeResponseData implements IMTOPDataObject {

	public boolean success;
}
