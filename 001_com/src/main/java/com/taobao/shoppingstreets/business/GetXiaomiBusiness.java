/*
 * Fetches a flag on a pool thread and stores it as the new-mall-tab preference. jump2Xiaomi runs a
 * blocking request inside a pool task and requires the return code SUCCESS. It then reads
 * data.group.variations.isNew from the response JSON. Only "1" saves true; a failed request, a
 * missing path or a parse exception saves false.
 */
package com.taobao.shoppingstreets.business;

import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.AliThreadPool;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;
import com.taobao.quatavio.business.GetXiaomiRequest;
import com.taobao.quatavio.business.MTopBusiness;

public class GetXiaomiBusiness  extends MTopBusiness {
    public GetXiaomiBusiness() {
        super(true, false, null);
    }

    private MtopResponse getXiaomiRequest() {
        GetXiaomiRequest mtopResultRequest = new GetXiaomiRequest();
        // synRequest waits for the reply, so this is only called from the pool task in
        // jump2Xiaomi.
        return synRequest(mtopResultRequest);
    }

    private boolean isSuccess(MtopResponse mtopResponse) {
        // A null response, a null or empty code, or any code other than exactly SUCCESS counts as
        // failure.
        return mtopResponse != null
                && !TextUtils.isEmpty(mtopResponse.getRetCode())
                && Objects.equals(mtopResponse.getRetCode(), "SUCCESS");
    }


    public void jump2Xiaomi() {
        AliThreadPool.instance().runTaskNow(() -> {
            MtopResponse res = getXiaomiRequest();
            boolean isSuccess = isSuccess(res);
            try{
                if(isSuccess &&
                        (res != null && res.getDataJsonObject()!= null)){
                    JSONObject resobj = res.getDataJsonObject();
                    // Each getJSONObject or getString throws JSONException when a key is missing,
                    // and the catch below turns that into false.
                    String str_xmtag = resobj.getJSONObject("data").getJSONObject("group").getJSONObject("variations").getString("isNew");
                    // For example, isNew "1" gives true, while "0", "true" or "" give false.
                    boolean isnew = "1".equals(str_xmtag);
                    SharePreferenceHelper.getInstance().saveNewMallTab(isnew);
                }else{
                    SharePreferenceHelper.getInstance().saveNewMallTab(false);
                }
            }catch (Exception e){
                e.printStackTrace();
                SharePreferenceHelper.getInstance().saveNewMallTab(false);
            }
        });
    }
}
