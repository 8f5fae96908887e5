/*
 * Fetches a grey-scale config list without a listener, by running synRequest inside a Runnable
 * given to AliThreadPool. It stores each entry of model.entryList in shared preferences. A reply
 * counts as successful only when its retCode is non-empty and equals "SUCCESS"; any other reply is
 * ignored and nothing is saved.
 */
package com.taobao.quatavio.business;

import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.AliThreadPool;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

public class GetLuiAbBusiness extends MTopBusiness {

    public GetLuiAbBusiness() {
        super(true, false, null);
    }

    private MtopResponse getLuiAbRequest() {
        GetLuiAbRequest getLuiAbRequest = new GetLuiAbRequest();
        return synRequest(getLuiAbRequest);
    }

    private boolean isSuccess(MtopResponse response) {
        return null != response && !TextUtils.isEmpty(response.getRetCode()) && Objects.equals(response.getRetCode(), "SUCCESS");
    }

    public void initMallAb() {

        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = getLuiAbRequest();
                if (isSuccess(response) && response != null) {
                    // If model or entryList is absent, the opt calls return null and the next call
                    // throws inside this try, where the catch absorbs it. Entries saved before a
                    // failure stay saved, and entries that are not objects are passed on as null.
                    try {
                        if (response.getDataJsonObject() != null) {
                            JSONArray entryList = response.getDataJsonObject().optJSONObject("model").optJSONArray("entryList");
                            for (int index = 0; index < entryList.length(); index++) {
                                SharePreferenceHelper.getInstance().saveLuiConfig(entryList.optJSONObject(index));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
