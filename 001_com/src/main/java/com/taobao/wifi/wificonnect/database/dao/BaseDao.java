/*
 * DAO contract that BaseDaoImpl implements, extending the ORMLite Dao interface without adding
 * methods.
 */
package com.taobao.wifi.wificonnect.database.dao;

import com.j256.ormlite.dao.Dao;
import com.taobao.verify.Verifier;

public interface BaseDao<T, ID> extends Dao<T, ID>                       
{                                                                        
  /**
   * As an interface field this is implicitly public static final, and the true condition makes it
   * String.class.
   */
  static Class<?> injectedFieldType =                                    
      Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
