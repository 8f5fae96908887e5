/*
 * Holds the parameters for a parking-discount call made with a code. It has a fixed API name and
 * version, two boolean request flags that default to true, and the operation, car number, mall id,
 * user id and code values. Callers fill it through the setters and pass it on as an
 * IMTOPDataObject. Nothing here checks the values or links them to each other.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingAddDiscountInfoByCodeRequest implements IMTOPDataObject {
	/**
	 * The API name and version can be changed through setters, so one object can be pointed at
	 * another endpoint. Both start at fixed defaults.
	 */
	private String API_NAME = "mtop.taobao.taojie.parking.addDiscountInfoByCode";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private String operation=null;
	private String  carNo=null;
	/**
	 * Ids default to 0 and strings to null, so those values are the only sign that a field was
	 * never set.
	 */
	private long mall_id=0;
	private long user_id=0;
	private String code=null;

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
	public void setOperation(String operation){
		this.operation=operation;
	}
	public String getOperation(){
		return this.operation;
	}
	public void setCarNo(String carNo){
		this.carNo=carNo;
	}
	public String getCarNo(){
		return this.carNo;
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
	public void setCode(String code){
		this.code=code;
	}
	public String getCode(){
		return this.code;
	}
}
