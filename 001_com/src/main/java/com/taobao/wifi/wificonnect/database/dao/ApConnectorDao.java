/*
 * DAO for ApConnector rows, keyed by Integer, built on the shared BaseDaoImpl so its calls log SQL
 * errors instead of throwing them; it adds one query for the most recently connected access point.
 */
package com.taobao.wifi.wificonnect.database.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;

import java.sql.SQLException;

public class ApConnectorDao extends BaseDaoImpl<ApConnector, Integer> {
	public static final String logTag2 = ApConnectorDao.class.getName(); 
	
	public ApConnectorDao(ConnectionSource connectionSource)
			throws SQLException {
		super(connectionSource, ApConnector.class);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	
	/**
	 * The row with the latest non-null lastConnectedTime. Returns null when no row has one or the
	 * query fails.
	 */
	public final ApConnector findLastConnected(){
		ApConnector connected = null;
		try {
			QueryBuilder<ApConnector, Integer> queryBuilder = queryBuilder();
			// Passing false sorts descending, so queryForFirst returns the newest timestamp rather
			// than the oldest.
			queryBuilder.orderBy("lastConnectedTime", false);
			// Rows with no timestamp are filtered out here, so they never come back as the latest.
			queryBuilder.where().isNotNull("lastConnectedTime");
			connected = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			TaoWifiSdkLog.e(logTag2, "getLastConnected error", e);
		}
		return connected;
	}

}
