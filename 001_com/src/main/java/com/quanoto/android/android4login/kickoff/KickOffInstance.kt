/*
 * Sends two MTOP requests through MegaMTOP: one reports the device id as kickOffId, and the other
 * checks whether the current login is still valid. Each builds its parameters with
 * MTOPRequestParams.createInstanceOrNull, then calls requestData with a callback. Only
 * onReceiveData acts; onError and onFailure do nothing. The login check parses the response data
 * into AlreadyloginModel and calls RemoteLoginImpl logout when result is false, so a false answer
 * ends the local session.
 */
package com.quanoto.android.android4login.kickoff

import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.JSON
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult
import com.quanoto.android.abilityidl.ability.MTOPRequestParams
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP
import com.quanoto.android.android4login.model.kickoff.AlreadyloginModel
import com.quanoto.android.android4login.service.RemoteLoginImpl
import com.quanoto.android.android4login.util.LoginLogger
import com.quanoto.android.runtime.environment.IntimeRuntime
import java.util.HashMap

 object KickOffInstance {

    @JvmStatic fun kickOffReportIdRequest() {
        val mtopInstance = MTOPRequestParams.createInstanceOrNull(
            api = "mtop.mos.msc.tenant.member.login",
            v = "1.0")
        val data = HashMap<String, Any?>()
        data["kickOffId"] = IntimeRuntime.getDeviceId()
        // The data is attached only when params were created, while requestData below demands
        // non-null params through !!.
        mtopInstance?.data = data

        val mSystemExportVisibilityGetterMegaMTOP = MegaMTOP.createInstance()
        mSystemExportVisibilityGetterMegaMTOP.requestData(
            params = mtopInstance!!,
            callback = object : IMegaMTOPRequestDataEvents{
                override fun onReceiveData(_data: MTOPReceiveDataResult) {
                    LoginLogger.d("kickOffReportIdRequest = ",JSON.toJSONString(_data))
                }
                override fun onError(_error: ErrorResult) {

            }

            override fun onFailure(_data: MTOPReceiveDataResult) {

            }
        })
    }


    @JvmStatic fun kickOffRequest(){
        val mtopInstance = MTOPRequestParams.createInstanceOrNull(
            api = "mtop.taobao.taojie.login.alreadylogin",
            v = "1.0")
        val mSystemExportVisibilityGetterMegaMTOP = MegaMTOP.createInstance()
        mSystemExportVisibilityGetterMegaMTOP.requestData(
            params = mtopInstance!!,
            callback = object : IMegaMTOPRequestDataEvents{
                override fun onReceiveData(_data: MTOPReceiveDataResult) {
                    LoginLogger.d("KickOffInstance = ",JSON.toJSONString(_data))
                    // The data field is turned back into JSON text so fastjson can bind it to
                    // AlreadyloginModel, for example {"result":false}.
                    val jsonString = JSON.toJSONString(_data.data)
                    if (jsonString != null){
                        val model = JSON.parseObject(jsonString, AlreadyloginModel::class.java)
                        // Only an explicit false logs out; a null model or a true result leaves
                        // the session as it is.
                        if (model != null && !model.result){
                            RemoteLoginImpl.getInstance().logout()
                        }
                    }
                }
                override fun onError(_error: ErrorResult) {

            }

            override fun onFailure(_data: MTOPReceiveDataResult) {

            }
        })

    }
}
