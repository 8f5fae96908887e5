/*
 * ORMLite DAO base that each entity DAO here extends with its entity class. It wraps several
 * checked-exception calls so SQL failures are logged and reported as null or 0. It also adds a
 * single-column lookup and a table clear that finds the entity class by reflection.
 */
package com.taobao.wifi.wificonnect.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class BaseDaoImpl<T, ID> extends com.j256.ormlite.dao.BaseDaoImpl<T, ID>
		implements BaseDao<T, ID> {
	public static final String logTag = BaseDaoImpl.class.getName(); 
	
	protected BaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * Runs an equality match on one column and returns the first hit, or null when nothing matches
	 * or the query fails.
	 */
	public final T findOne(String column, String value){
		T result = null;
		try {
			result = queryForFirst(queryBuilder().where().eq(column, value).prepare());
		} catch (SQLException e) {
			TaoWifiSdkLog.e(logTag, "findOne error", e);
		}
		return result;
	}
	
	@Override
	public Dao.CreateOrUpdateStatus createOrUpdate(T data){
		Dao.CreateOrUpdateStatus result = null;
		try {
			result = super.createOrUpdate(data);
		} catch (SQLException e) {
			TaoWifiSdkLog.e(logTag, "createOrUpdate error", e);
		}
		return result;
	}
	
	@Override
	public int create(T data){
		int result = 0;
		try {
			result = super.create(data);
		} catch (SQLException e) {
			TaoWifiSdkLog.e(logTag, "create error", e);
		}
		return result;
	}
	
	
	public final int clearAllRows(){
		int result = 0;
		// The entity class comes from the subclass's declared type arguments. For example, on an
		// ApSsidDao the first argument is ApSsid.class, so the runtime class must be a subclass
		// that fixes T.
		ParameterizedType parameterizedType = 
				(ParameterizedType)this.getClass().getGenericSuperclass();
		Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
		Class<T> dateClass = (Class<T>)actualTypeArguments[0];
		ConnectionSource connectionSource = getConnectionSource();
		try {
			// The result is the row count reported by TableUtils.clearTable, or 0 on error.
			result = TableUtils.clearTable(connectionSource, dateClass);
		} catch (SQLException e) {
			TaoWifiSdkLog.e(logTag, "clear error", e);
		}
		return result;
	}
	
	@Override
	public List<T> queryForAll(){
		List<T> result = null;
		try {
			result = super.queryForAll();
		} catch (SQLException e) {
			TaoWifiSdkLog.e(logTag, "queryForAll error", e);
		}
		return result;
	}
	
	@Override
	public List<T> queryForFieldValues(Map<String, Object> arg) throws SQLException {
		return super.queryForFieldValues(arg);
	}
}
