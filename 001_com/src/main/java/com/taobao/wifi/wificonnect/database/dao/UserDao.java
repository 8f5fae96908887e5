/*
 * DAO for User rows, keyed by Integer, that adds nothing beyond BaseDaoImpl's logged create,
 * update, lookup and clear operations.
 */
package com.taobao.wifi.wificonnect.database.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.database.entity.User;

import java.sql.SQLException;

public class UserDao extends BaseDaoImpl<User, Integer> {

	public UserDao(ConnectionSource connectionSource)
			throws SQLException {
		super(connectionSource, User.class);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

}
