/*
 * ORMLite SQLite helper for the SDK database "taowifisdk.db", schema version 3, with one shared
 * instance returned by getInstance. When the database is first created it builds the User, ApSsid
 * and ApConnector tables. It then fills ApSsid from the bundled ap_config.json asset, which Gson
 * parses as the common-SSID response type. An upgrade drops the tables whose layout changed and
 * runs onCreate again. The three DAOs are built on first access, and close discards them so they
 * are rebuilt afterwards.
 */
package com.taobao.wifi.wificonnect.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.database.dao.ApConnectorDao;
import com.taobao.wifi.wificonnect.database.dao.ApSsidDao;
import com.taobao.wifi.wificonnect.database.dao.UserDao;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.database.entity.ApSsid;
import com.taobao.wifi.wificonnect.database.entity.User;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiCommonSsidsResponseData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String TAG = DatabaseHelper.class.getName();

	private static DatabaseHelper instance = null;
	private Context context;

	private UserDao userDao = null;
	private ApConnectorDao apConnectorDao = null;
	private ApSsidDao apSsidDao = null;

	private DatabaseHelper(Context context) {
		super(context, "taowifisdk.db", null, 3);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		// Kept so onCreate can open the asset file.
		this.context = context;
	}

	/**
	 * Synchronized, so two first calls at the same time still build only one instance. Later calls
	 * ignore their context and return the instance built with the first caller's context.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TaoWifiSdkLog.i(TAG, "onCreate");
			// Tables are created only if missing, so onCreate can also run after onUpgrade, when
			// tables that were not dropped still exist.
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, ApSsid.class);
			TableUtils.createTableIfNotExists(connectionSource, ApConnector.class);
			InputStreamReader inputStreamReader = null;
			// Failures while filling the table (missing asset, bad JSON, DAO errors) are only
			// logged. The tables then exist, but ApSsid may be empty or only partly filled.
			try {
				inputStreamReader = new InputStreamReader(context.getAssets().open("ap_config.json"), "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					// readLine strips line breaks and the lines are joined with no separator.
					stringBuilder.append(line);
				}
				bufferedReader.close();
				inputStreamReader.close();
				String json = stringBuilder.toString();
				Gson gson = new Gson();
				MtopAlicomTaowifiCommonSsidsResponseData mtopResponse = gson.fromJson(json,
						MtopAlicomTaowifiCommonSsidsResponseData.class);
				if (mtopResponse != null) {
					List<ApSsid> apSsids = mtopResponse.getResult();
					// The table is cleared only when the asset has at least one entry, so an empty
					// or missing list leaves the existing rows in place.
					if (apSsids != null && !apSsids.isEmpty()) {
						getApSsidDao().clearAllRows();
						for (ApSsid item : apSsids) {
							getApSsidDao().create(item);
						}
					}
				}
			} catch (Exception e) {
				TaoWifiSdkLog.e(TAG, "Can't initData database", e);
			}
		} catch (SQLException e) {
			TaoWifiSdkLog.e(TAG, "Can't create database", e);
			// A failure to create a table is rethrown unchecked, so opening the database fails
			// instead of carrying on without tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TaoWifiSdkLog.i(TAG, "onUpgrade");
			// The version checks add up: from version 1 all three tables are dropped, and from
			// version 2 only User is. For example, oldVersion 2 drops User, then onCreate
			// recreates it and refills ApSsid.
			if (oldVersion < 2) {
				TableUtils.dropTable(connectionSource, ApSsid.class, true);
				TableUtils.dropTable(connectionSource, ApConnector.class, true);
			}
			if (oldVersion < 3) {
				TableUtils.dropTable(connectionSource, User.class, true);
			}
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			TaoWifiSdkLog.e(TAG, "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null if building the DAO throws SQLException, because the error is only logged. The
	 * next call tries again.
	 */
	public final ApConnectorDao getApConnectorDao() {
		if (apConnectorDao == null) {
			try {
				apConnectorDao = new ApConnectorDao(connectionSource);
			} catch (SQLException e) {
				TaoWifiSdkLog.e(TAG, "getApConnectorDao error", e);
			}
		}
		return apConnectorDao;
	}

	public final ApSsidDao getApSsidDao() {
		if (apSsidDao == null) {
			try {
				apSsidDao = new ApSsidDao(connectionSource);
			} catch (SQLException e) {
				TaoWifiSdkLog.e(TAG, "getApSsidDao error", e);
			}
		}
		return apSsidDao;
	}

	public final UserDao getUserDao() {
		if (userDao == null) {
			try {
				userDao = new UserDao(connectionSource);
			} catch (SQLException e) {
				TaoWifiSdkLog.e(TAG, "getUserDao error", e);
			}
		}
		return userDao;
	}

	@Override
	public void close() {
		super.close();
		userDao = null;
		apConnectorDao = null;
		apSsidDao = null;
	}

}
