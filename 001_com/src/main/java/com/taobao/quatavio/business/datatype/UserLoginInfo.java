/*
 * Exposes the current login state through instance getters that each delegate to static calls on
 * TaobaoLoginUserInfo, so the class keeps no login data of its own. Callers get the single shared
 * instance from getInstance and read values on demand. Each read reflects what TaobaoLoginUserInfo
 * returns at call time.
 */
package com.taobao.quatavio.business.datatype;

import android.text.TextUtils;

import com.taobao.quatavio.business.utils.TaobaoLoginUserInfo;

import java.io.Serializable;

public class UserLoginInfo implements Serializable {

    private static UserLoginInfo mUserLoginInfo ;

    /**
     * Creates the instance lazily on the first call. The method is synchronized on the class so
     * two threads cannot each create one.
     */
    synchronized public static UserLoginInfo getInstance(){
        if(mUserLoginInfo == null){
            mUserLoginInfo = new UserLoginInfo();
        }
        return mUserLoginInfo;
    }

    public String getEcode() {
        return TaobaoLoginUserInfo.getEcode();
    }

    public String getHeadPicLink() {
        return TaobaoLoginUserInfo.getHeadPicLink();
    }

    public String getToken() {
        return TaobaoLoginUserInfo.getToken();
    }

    public String getHavanaToken() {
        return TaobaoLoginUserInfo.getHavanaToken();
    }


    public String getSsoToken() {
        return TaobaoLoginUserInfo.getSsoToken();
    }

    public boolean getCommentUsed() {
        return TaobaoLoginUserInfo.getCommentUsed();
    }


    public String getNick() {
        return TaobaoLoginUserInfo.getNick();
    }

    public String getUserName() {
        return TaobaoLoginUserInfo.getUserName();
    }

    public String getSid() {
        return TaobaoLoginUserInfo.getSid();
    }

    public String getUserId() {
        return TaobaoLoginUserInfo.getUserId();
    }

    /**
     * Returns null instead of throwing when the id cannot be parsed, for example a null, empty or
     * non-numeric string. A value of "12345" gives 12345L.
     */
    public Long getUserIdByLong(){
    	Long userId = null;
    	try {
    		userId = Long.valueOf(TaobaoLoginUserInfo.getUserId());
		} catch (Throwable e) {
		}
    	return userId;
    	
    }
    
    public synchronized boolean isLogin() {
        return TaobaoLoginUserInfo.isLogin();
    }
    
    public synchronized boolean isHasSid() {
        return !TextUtils.isEmpty(TaobaoLoginUserInfo.getSid());
    }
    
}
