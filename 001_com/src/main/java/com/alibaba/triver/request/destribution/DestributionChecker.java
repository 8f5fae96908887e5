/*
 * Checks a mini-app's distribution attribution and caches the result on the DestributionModel it
 * is given. startCheck queues the work on the serial executor, so checks run one at a time off the
 * caller's thread. GetAndSaveCheckResult returns at once if an earlier check already stored
 * details. Otherwise it calls DistributionCheckClient synchronously, records the attribution scene
 * id, the details and their "nativeApi" names, and then notifies the callback.
 */
package com.alibaba.triver.request.destribution;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.DestributionModel;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.ArrayList;
import java.util.List;

public class DestributionChecker {

    /**
     * onSuccess is called only when attribution details exist. A failed response or missing
     * details triggers no callback at all.
     */
    public interface DestributionCallBack {
        /**
         * 数据获取成功，并解析成功调用
         */
        void onSuccess();
    }

    /**
     * 第一次请求分发后台数据，并进行解析保存
     */
    private void GetAndSaveCheckResult(String appID, final DestributionModel destributionModel, DestributionCallBack destributionCallBack) {
        //之前已经检查过分发情况，且归因的协作数据不为空，直接走正常流程，
        if (destributionModel.attributionDetails != null && destributionModel.hasChecked) {
            destributionCallBack.onSuccess();
            return;
        }
        //do check destribution
        DistributionCheckClient distributionCheckClient = new DistributionCheckClient();
        DistributionCheckClient.DistributionCheckParam distributionCheckParam = new DistributionCheckClient.DistributionCheckParam(appID, null,
            destributionModel.distributionSceneId, destributionModel.distributionOrderId, destributionModel.miniBusinessInfo);
        CommonResponse commonResponse = distributionCheckClient.execute(distributionCheckParam);
        // A failed or empty response leaves hasChecked false, so the next check queries again.
        if (commonResponse.success && commonResponse.successData != null) {
            // hasChecked is set before the details are checked. A successful response without
            // details leaves attributionDetails null, so the early return above still does not
            // apply and the next check queries again.
            destributionModel.hasChecked = true;
            JSONArray attributionDetails =
                ((JSONObject)commonResponse.successData).getJSONArray("attributionDetails");
            if (attributionDetails == null) {
                RVLogger.d("DestributionChecker", "attributionDetails is null");
                return;
            }
            destributionModel.attributionSceneId = ((JSONObject)commonResponse.successData).getString("attributionSceneId");
            destributionModel.attributionDetails = attributionDetails;
            List<String> businessEvent = new ArrayList<>();
            // Null entries are skipped. An entry without "nativeApi" adds null to the event list.
            for (int i = 0; i < attributionDetails.size(); i++) {
                JSONObject object = attributionDetails.getJSONObject(i);
                if (object != null) {
                    businessEvent.add(object.getString("nativeApi"));
                }
            }
            destributionModel.businessEvent = businessEvent;
            destributionCallBack.onSuccess();
        }

    }

    public void startCheck(final String appID, final DestributionModel destributionModel,
                                  final DestributionCallBack callBack) {
        // The serial executor runs checks in submission order and keeps the blocking network call
        // off the caller's thread.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.SERIAL).execute(new Runnable() {
            @Override
            public void run() {
                GetAndSaveCheckResult(appID, destributionModel, callBack);
            }
        });

    }
}
