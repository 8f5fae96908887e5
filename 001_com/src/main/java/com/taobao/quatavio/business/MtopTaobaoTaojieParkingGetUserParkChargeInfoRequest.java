/*
 * Parameters for fetching a user's parking charge. It has several identifiers that start null:
 * phone, parking card, member card, shopping code and car number. It also has mall and user ids
 * that default to 0, and both request flags default to true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetUserParkChargeInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.parking.getUserParkChargeInfo";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String phone_number = null;
	public String parking_card_id = null;
	public String member_card_id = null;
	public String shopping_code = null;
	public long mall_id = 0;
	public String car_no = null;
	public long user_id = 0;
}
