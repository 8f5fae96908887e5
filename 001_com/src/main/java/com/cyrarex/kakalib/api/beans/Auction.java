/*
 * Describes one Taobao item with nineteen string fields, each stored by its setter and returned by
 * its getter unchanged. Instances reach callers inside StorePriceResult's priceList and through
 * the PriceCard auction lists that ProductInfo reads, where the price and lowest values are
 * interpreted. The class is Serializable with a fixed serialVersionUID, so its field names and
 * types make up the stored form.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

import java.io.Serializable;

/**
 * 淘宝宝贝 对象
 * */
public class Auction implements Serializable {
	/**
	 * nid	宝贝ID
	 * title	宝贝标题
	 * seller	卖家昵称；用户总收到优惠劵信息时，此字段表示优惠劵名称
	 * type	排序类型
	 * price	宝贝售价；用户总收到优惠劵信息时，此字段表示优惠劵的价格
	 * sales	月销量
	 * link	宝贝的查看详情的连接地址；用户总收到优惠劵信息时，此字段表示优惠劵使用适用宝贝列表地址
	 * wap	宝贝的手机版查看详情连接地址；用户总收到优惠劵信息时，此字段表示优惠劵使用适用宝贝列表的手机版地址
	 * gps	例如：gps:747,91|gps:839,118
                           用客户端发来图片，此字段表示以左上角为原点2个宝贝的位置；用户总收到优惠劵信息时，此字段表示优惠劵使用适用宝贝列表的手机版地址
	* tmallFlagship	例如：main|自营
	* lowest	例如： 1|友情提醒：与商城同款也许已更低
	* engineSrc	此字段表示此商品的来源（商城、淘宝等）0:商城; 1:淘宝; 7:货比三家(可能包括商城，淘宝); 9:condition优惠券
	* rebate	返利信息
 */
	private static final long serialVersionUID = 4951101521964580916L;
	private String nid;
	private String title;
	private String seller;
	private String type;
	/**
	 * Price stays text here; ProductInfo later runs it through Float.parseFloat, so "12.50"
	 * becomes 12.5f while a non-numeric value makes ProductInfo's price getters throw.
	 */
	private String price;
	private String sales;
	private String link;
	private String wap;
	private String gps;
	private String tmallFlagship;
	/**
	 * ProductInfo counts an auction as the lowest only when this value equals exactly "1"; when
	 * several auctions in a list match, the last one read wins.
	 */
	private String lowest;
	private String engineSrc;
	private String rebate;
	/**
	 * The fields from here down have no entry in the list above; like the others, they are stored
	 * and returned exactly as set.
	 */
	private String rebateUrl;
	private String quanTitle;
	private String quanSaving;
	private String quanId;
	private String source;
	private String sellerId;
	public Auction() {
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSeller() {
		return seller;
	}
	public void setSeller(String seller) {
		this.seller = seller;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getWap() {
		return wap;
	}
	public void setWap(String wap) {
		this.wap = wap;
	}
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public String getTmallFlagship() {
		return tmallFlagship;
	}
	public void setTmallFlagship(String tmallFlagship) {
		this.tmallFlagship = tmallFlagship;
	}
	public String getLowest() {
		return lowest;
	}
	public void setLowest(String lowest) {
		this.lowest = lowest;
	}
	public String getEngineSrc() {
		return engineSrc;
	}
	public void setEngineSrc(String engineSrc) {
		this.engineSrc = engineSrc;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getRebateUrl() {
		return rebateUrl;
	}
	public void setRebateUrl(String rebateUrl) {
		this.rebateUrl = rebateUrl;
	}
	public String getQuanTitle() {
		return quanTitle;
	}
	public void setQuanTitle(String quanTitle) {
		this.quanTitle = quanTitle;
	}
	public String getQuanSaving() {
		return quanSaving;
	}
	public void setQuanSaving(String quanSaving) {
		this.quanSaving = quanSaving;
	}
	public String getQuanId() {
		return quanId;
	}
	public void setQuanId(String quanId) {
		this.quanId = quanId;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
}
