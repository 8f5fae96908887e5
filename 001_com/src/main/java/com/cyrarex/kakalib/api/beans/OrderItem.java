/*
 * Records one traded item of a Taobao order: its nid, a sequence value, a link and a snapshot
 * split across four string fields.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

import java.io.Serializable;

/**
 * 淘宝订单 成交项 对象
 * 
 * snap1~snap4	是淘宝返回的snapshot字段的截断，表示商品快照，前后两个尽量拼接起来
 * */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = -8532253346862310512L;
	private String nid;
	private String seq;
	/**
	 * Nothing here joins the four snapshot parts; a reader who wants the whole text concatenates
	 * snap1 through snap4 in order, and an unset part is null.
	 */
	private String snap1;
	private String snap2;
	private String snap3;
	private String snap4;
	private String link;
	public OrderItem() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public String getSnap1() {
		return snap1;
	}
	public void setSnap1(String snap1) {
		this.snap1 = snap1;
	}
	public String getSnap2() {
		return snap2;
	}
	public void setSnap2(String snap2) {
		this.snap2 = snap2;
	}
	public String getSnap3() {
		return snap3;
	}
	public void setSnap3(String snap3) {
		this.snap3 = snap3;
	}
	public String getSnap4() {
		return snap4;
	}
	public void setSnap4(String snap4) {
		this.snap4 = snap4;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
