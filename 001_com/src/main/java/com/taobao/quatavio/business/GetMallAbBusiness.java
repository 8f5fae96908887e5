/*
 * Asks the A/B test API, inside a Runnable handed to AliThreadPool, whether the new mall tab
 * applies, and saves the answer with saveNewMallTab. The request sends component "mall", module
 * "mallPoi" and the device utdid as bid. The saved flag is true only when
 * data.group.variations.isNew is the string "1"; a failed reply, a missing field or a parse error
 * saves false instead.
 */
package com.taobao.quatavio.business;

import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.AliThreadPool;
import com.ut.device.UTDevice;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class GetMallAbBusiness extends MTopBusiness {

    public GetMallAbBusiness() {
        super(true, false, null);
    }

    private MtopResponse getMallAbRequest() {
        GetMallAbRequest getMallAbRequest = new GetMallAbRequest();
        getMallAbRequest.setComponent("mall");
        getMallAbRequest.setModule("mallPoi");
        // The bid comes from UTDevice using CommonApplication.sApp, so that field must be set
        // before the task runs.
        getMallAbRequest.setBid(UTDevice.getUtdid(CommonApplication.sApp));
        return synRequest(getMallAbRequest);
    }

    private boolean isSuccess(MtopResponse response) {
        return null != response && !TextUtils.isEmpty(response.getRetCode()) && Objects.equals(response.getRetCode(), "SUCCESS");
    }

    public void initMallAb() {

        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = getMallAbRequest();
                // 请求失败或解析出错时按旧版商场页处理
                try {
                    if (isSuccess(response) && response != null && response.getDataJsonObject() != null) {
                        JSONObject jsonObject = response.getDataJsonObject().getJSONObject("data");
                        JSONObject jsonGroup = jsonObject.getJSONObject("group");
                        JSONObject jsonVariations = jsonGroup.getJSONObject("variations");
                        // getJSONObject and getString throw when a key is missing, which routes to
                        // the catch. For example, isNew "0" or "true" both give false, since only
                        // "1" matches.
                        String isNew = jsonVariations.getString("isNew");
                        boolean isNewTab = "1".equals(isNew);
                        SharePreferenceHelper.getInstance().saveNewMallTab(isNewTab);

                    } else {
                        SharePreferenceHelper.getInstance().saveNewMallTab(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SharePreferenceHelper.getInstance().saveNewMallTab(false);
                }
            }
        });
    }
}
