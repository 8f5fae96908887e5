/*
 * DAO for ApSsid rows, keyed by Integer, built on BaseDaoImpl; it adds a grouped query that
 * collapses rows sharing the same display name and brief.
 */
package com.taobao.wifi.wificonnect.database.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.database.entity.ApSsid;

import java.sql.SQLException;
import java.util.List;

public class ApSsidDao extends BaseDaoImpl<ApSsid, Integer> {
	public static final String logTag3 = ApSsidDao.class.getName();
	public ApSsidDao(ConnectionSource connectionSource)
			throws SQLException {
		super(connectionSource, ApSsid.class);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	/**
	 * Returns null, not an empty list, when the query throws, so callers must check for null.
	 */
	public final List<ApSsid> getShowSsidList(){
		List<ApSsid> result = null;
		try {
			QueryBuilder<ApSsid, Integer> queryBuilder = queryBuilder();
			// Grouping on both columns yields one row per distinct showSsid and brief pair.
			queryBuilder.groupBy("showSsid");
			queryBuilder.groupBy("brief");
			result = queryBuilder.query();
		} catch (SQLException e) {
			TaoWifiSdkLog.e(logTag3, "getShowSsidList error", e);
		}
		return result;
	}

}
