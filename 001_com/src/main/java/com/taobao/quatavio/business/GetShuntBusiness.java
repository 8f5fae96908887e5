/*
 * Keeps a locally stored home-index shunt value in step with the server, using two synchronous
 * mtop calls run as a task on AliThreadPool. initHomeIndexShunt first requests the shunt version
 * and compares it with the version saved under MMKV_HOME_KEY_SHUNT_VERSION. Only when they differ
 * does it fetch the shunt value, then writes that value and the new version to MMKV. No listener
 * is given to the superclass; results are read from the values synRequest returns.
 */
package com.taobao.quatavio.business;

import android.text.TextUtils;

import com.taobao.quatavio.db.MMKVHelper;
import com.taobao.quatavio.utils.AliThreadPool;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public class GetShuntBusiness extends MTopBusiness{

    public GetShuntBusiness() {
        super(true, false, null);
    }

    public void initHomeIndexShunt(){
        AliThreadPool.instance().runTaskNow(()->{
            MtopResponse versionResponse = getShuntVersionRequest();
            boolean reFetch = needReFetchShunt(versionResponse);
            if(reFetch){
                MtopResponse response = getShuntRequest();
                if(isSuccess(response) && response != null){
                    try {
                        if(response.getDataJsonObject()!=null){
                            int data = response.getDataJsonObject().getInt("data");
                            // The stored index is one less than the server's value; for example a
                            // server "data" of 3 is saved as 2.
                            MMKVHelper.put("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_REMOTE_INDEX", data-1);
                            MMKVHelper.put("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_SHUNT_VERSION",
                                    versionResponse.getDataJsonObject().getInt("data"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean needReFetchShunt(MtopResponse response){
        if(isSuccess(response) && response != null){
            try {
                if(response.getDataJsonObject()!=null){
                    // A missing stored version reads as -1, so when nothing is stored, any
                    // successful version reply other than -1 triggers a fetch. Equal versions skip
                    // the shunt call, and an exception while reading "data" gives false.
                    int StoreVersion = MMKVHelper.get("MMKV_HOME_BIZCODE", false, "MMKV_HOME_KEY_SHUNT_VERSION", -1);
                    int ServerVersion = response.getDataJsonObject().getInt("data");
                    if(StoreVersion != ServerVersion){
                        // The new version is saved only after the shunt value has been stored, so
                        // a failed fetch is retried on later runs.
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    private MtopResponse getShuntRequest(){
        return  synRequest(new GetShuntRequest());
    }

    private MtopResponse getShuntVersionRequest(){
        return  synRequest(new GetShuntVersionRequest());
    }

    /**
     * Success means the return code is exactly "SUCCESS"; a null response or any other code counts
     * as failure.
     */
    private boolean isSuccess(MtopResponse response){
        return response != null && !TextUtils.isEmpty(response.getRetCode())
                && Objects.equals(response.getRetCode(), "SUCCESS");
    }


}
