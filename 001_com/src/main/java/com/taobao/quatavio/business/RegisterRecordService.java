/*
 * Sends a register-record update by wrapping the caller's string map in a request object and
 * passing it to QueryUtils.doQuery under the register-record update API constant; any outcome
 * reaches the caller only through the supplied CallBack.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.Map;

public class RegisterRecordService {
    public static class RegisterRecordRequest extends RequestParameter{
    }
    public static class RegisterRecordResponse implements Serializable{

    }
    public static void  registerRecord(Map<String,String> paramMap,CallBack callBack)
    {
        RegisterRecordRequest request = new RegisterRecordRequest();
        // The request holds the caller's own map instance, not a copy of it.
        request.paramMap = paramMap;
        QueryUtils.doQuery(Api.mtop_mos_member_register_record_update,request,callBack,RegisterRecordResponse.class);
    }
}
