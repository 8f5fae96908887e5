/*
 * Carries the parameters for adding a parking discount by member. It has a fixed API name and
 * version, two request flags that default to true, and the car number, phone number, member card
 * id, mall id and user id. It follows the same getter and setter pattern as the code-based
 * request. It has no operation or code field and adds the phone and card identifiers instead.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingAddDiscountInfoByMemberRequest implements IMTOPDataObject {
	/**
	 * The defaults name the member-based endpoint at version 2.0, and the setters below can
	 * replace them.
	 */
	private String API_NAME = "mtop.taobao.taojie.parking.addDiscountInfoByMember";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private String  carNo=null;
	/**
	 * Phone number and member card id both start null, and this class does not require either of
	 * them to be set.
	 */
	private String phone_number=null;
	private String member_card_id=null;
	private long mall_id=0;
	private long user_id=0;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public String getVERSION() {
		return this.VERSION;
	}
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
	public void setCarNo(String carNo){
		this.carNo=carNo;
	}
	public String getCarNo(){
		return this.carNo;
	}
	public void setPhone_number(String phone_number){
		this.phone_number=phone_number;
	}
	public String getPhone_number(){
		return this.phone_number;
	}
	public void setMember_card_id(String member_card_id){
		this.member_card_id=member_card_id;
	}
	public String getMember_card_id(){
		return this.member_card_id;
	}
	public void setMall_id(long mall_id){
		this.mall_id=mall_id;
	}
	public long getMall_id(){
		return this.mall_id;
	}
	public void setUser_id(long user_id){
		this.user_id=user_id;
	}
	public long getUser_id(){
		return this.user_id;
	}
}
