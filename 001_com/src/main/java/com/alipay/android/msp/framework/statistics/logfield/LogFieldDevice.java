/*
 * Device section of the log: ten values in a fixed order from country through location, with each
 * empty one written as "-".
 */
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldDevice extends LogField {

	public String	country;
	public String	os;
	public String	osVersion;
	public String	model;
	public String	root;
	public String	simType;
	public String	network;
	public String	netBizType;
	/**
	 * wifiSsid and location start as "-", so they print as placeholders until they are set.
	 */
	public String	wifiSsid	= fieldValue;	
	public String	location	= fieldValue;

	public void setCountry(String country) {
		this.country = filter(country);
	}

	public void setModel(String model) {
		this.model = filter(model);
	}

	public void setOs(String os) {
		this.os = filter(os);
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public void setSimType(String simType) {
		this.simType = simType;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setWifiSsid(String wifiSsid) {

		this.wifiSsid = wifiSsid;
	}

	/**
	 * Returns "-" instead of null or empty when no network was set.
	 */
	public String getNetwork() {
		return getValue(network);
	}

	public void setNetBizType(String netBizType) {
		this.netBizType = netBizType;
	}

	public void setLocation(double lat, double lng, long timestamp, double accurate) {

		// Joins the four numbers with "^" using Java's default text forms, so 30.5, 120.1, 1000
		// and 5.0 give "30.5^120.1^1000^5.0".
		this.location = lat + "^" + lng + "^" + timestamp + "^" + accurate;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPrefix() {
		return "";
	}

	@Override
	public String format() {
		return format(country, os, osVersion, model, root, simType, network, netBizType, wifiSsid,
				location);
	}

	@Override
	public String getDefault() {
		return getDefault(10);
	}

	public LogFieldDevice() {
		super("device");
	}
}
