/*
 * Gathers the parameters for the send-coupons API: snapshot ids, count, channel, rights ids,
 * sequence number and business type. Most setters store values as given. setSnapshotIds instead
 * flattens a list of longs into one comma-separated string.
 */
package com.taobao.quatavio.business;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CollectCouponsRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.mos.coupon.rightstrade.sendCoupons";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false; 
	
	private String snapshotIds = null;
	private String num = null;
	private String sendCouponChannel = null;
	/**
	 * Unlike snapshotIds, the rights ids stay a List, stored by reference as passed in.
	 */
	private List<String> rightsIds = null;
	private String seqNo = null;
	private String bizType = null;
	
	public CollectCouponsRequest() {
	}

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setRightsIds(List<String> rightsIds) {
		this.rightsIds = rightsIds;
	}

	public void setSendCouponChannel(String sendCouponChannel) {
		this.sendCouponChannel = sendCouponChannel;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	/**
	 * A null list returns early and leaves the previous value, which is null at first. Otherwise
	 * the ids are joined with commas and no trailing comma. For example, [3, 7, 12] becomes
	 * "3,7,12", a single id gives "3", and an empty list gives an empty string.
	 */
	public void setSnapshotIds(List<Long> snapshotIds) {
		if(snapshotIds == null)
			return;
		
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<snapshotIds.size(); i++){
			sb.append(snapshotIds.get(i));
			if(i!=snapshotIds.size()-1){
				sb.append(",");
			}
		}
		this.snapshotIds = sb.toString();
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
