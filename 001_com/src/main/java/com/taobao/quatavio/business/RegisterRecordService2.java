/*
 * Sends a register-record update through the second update API constant: the caller's string map
 * goes into a request object, and QueryUtils.doQuery runs it with the given CallBack.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.Map;

public class RegisterRecordService2 {
    public static class RegisterRecordRequest extends RequestParameter{
    }
    public static class RegisterRecordResponse implements Serializable{

    }
    public static void  registerRecord(Map<String,String> paramMap,CallBack callBack)
    {
        RegisterRecordRequest request = new RegisterRecordRequest();
        // The request keeps a reference to the caller's map, so the caller should not change that
        // map while the query is pending.
        request.paramMap = paramMap;
        QueryUtils.doQuery(Api.mtop_mos_member_register_record_update2,request,callBack,RegisterRecordResponse.class);
    }
}
