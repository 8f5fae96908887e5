/*
 * Identity section of the log: five values for tid, utdid, user id, session id and IMSI|IMEI.
 * format fills the user id from getMspWallet() and the session id from StatisticCache at
 * formatting time.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.cache.StatisticCache;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

public class LogFieldIds extends LogField {

	public String tid;

	public String utdid;

	public String mUserId;

	public String mImsiAndImei;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setUtdid(String utdid) {
		this.utdid = utdid;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getTid() {
		return getValue(tid);
	}

	public String getUtdid() {
		return getValue(utdid);
	}

	public void setImsiAndImei(String imsi,String imei) {
		this.mImsiAndImei = imsi + "|" + imei;
	}

	public String getPrefix() {
		return "";
	}

	@Override
	public String format() {
		if (TextUtils.isEmpty(mUserId)) {
			// The fetched id is stored back, so later calls reuse it unless it is empty.
			mUserId = PhoneCashierMspEngine.getMspWallet().getUserId();
		}
		// Read from the default role on every call; a missing or non-String value prints as "-".
		String mSessionId = StatisticCache.getString(StatisticCache.BIZ_ID_DEFAULT, StatisticCache.KEY_SESSION_ID);
		return format(tid, utdid, mUserId, mSessionId , mImsiAndImei);
	}

	@Override
	public String getDefault() {
		return getDefault(5);
	}

	public LogFieldIds() {

		super("ids");
	}
}
