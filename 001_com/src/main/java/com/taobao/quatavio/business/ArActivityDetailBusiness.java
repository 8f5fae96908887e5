/*
 * Queries one AR activity through QueryUtils.doQuery and keeps the parsed result in a field. The
 * callback drops the result when the current date falls outside its start and end times. Otherwise
 * it splits mainPart into labels, parses the mainPartAttr JSON into AI model data and the
 * scanStyleAttr JSON into scan result data, and starts downloads of both models.
 * getArActivityDetail returns the stored result only for status 1 and activeState 2; clearData
 * forgets it.
 */
package com.taobao.quatavio.business;

import android.app.Activity;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.ArActivityDetail;
import com.taobao.quatavio.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import xnn.DateUtil;
import xnn.DownloadModeUtil;

/**
 *ar活动详情
 */
public class ArActivityDetailBusiness {

    /**
     * Written by the callback; it stays null until a response arrives, after an out-of-range
     * response, or after clearData.
     */
    private ArActivityDetail arActivityDetail;

    public class ArActivityRequest extends RequestParameter{
        public int id;

        public ArActivityRequest(int id){
            this.id = id;
        }
    }

    public class ArActivityCallback extends CallBack{

        public ArActivityCallback(Activity activity){
            super(activity);
        }

        @Override
        public void callBack(ResponseParameter responseParameter) {

            // The cast matches the ArActivityDetail.class passed to doQuery in queryActivity.
            arActivityDetail = (ArActivityDetail) responseParameter.getMtopBaseReturn().getData();

            if(!DateUtil.isBelongCalendar(arActivityDetail.model.startTime,arActivityDetail.model.endTime)){
                arActivityDetail = null;
            } else {
                LogUtil.logI("xnn label", "xnn label:" + arActivityDetail.model.mainPart);
                String mainPart = arActivityDetail.model.mainPart;
                if(null != mainPart) {
                    // For example, a mainPart of "cat_dog" gives the labels ["cat", "dog"].
                    arActivityDetail.model.xnnLabelArray = mainPart.split("_");
                }
                String mainPartParam = arActivityDetail.model.mainPartAttr;

                ArActivityDetail.XNNmodelData xnNmodel = new ArActivityDetail.XNNmodelData();

                // xnNmodelData is attached only when the JSON parses; the downloads at the end run
                // either way, with whatever fields were set.
                try {
                    JSONObject mainParam = new JSONObject(mainPartParam);
                    // The id gets an "xnn" prefix; a missing key gives the empty string from
                    // optString, so the id becomes just "xnn". confThreshold defaults to "0.6".
                    xnNmodel.aiModelId = "xnn" + mainParam.optString("aiModelId");
                    xnNmodel.confThreshold = Float.valueOf(mainParam.optString("confThreshold","0.6"));
                    xnNmodel.aiModelUrl = mainParam.optString("aiModelUrl");

                    arActivityDetail.xnNmodelData = xnNmodel;
                }catch (JSONException e){
                    e.printStackTrace();
                }

                String scanStyletParam = arActivityDetail.model.scanStyleAttr;

                ArActivityDetail.ScanResult scanResult = new ArActivityDetail.ScanResult();

                try {
                    JSONObject scanParam = new JSONObject(scanStyletParam);

                    scanResult.actionUrl = scanParam.optString("actionUrl");
                    scanResult.atmosphereList = scanParam.optString("atmosphereList");
                    scanResult.bannerPic = scanParam.optString("bannerPic");
                    scanResult.bannerUrl = scanParam.optString("bannerUrl");
                    // The Android model id gets a "3D" prefix, e.g. "42" becomes "3D42".
                    scanResult.modelIdAndroid = "3D" + scanParam.optString("modelIdAndroid");
                    scanResult.modelUrlAndroid = scanParam.optString("modelUrlAndroid");
                    scanResult.tips = scanParam.optString("tips");
                    scanResult.shareContent = scanParam.optString("shareContent");
                    scanResult.sharePic = scanParam.optString("sharePic");
                    scanResult.shareTitle = scanParam.optString("shareTitle");
                    scanResult.shareUrl = scanParam.optString("shareUrl");
                    scanResult.btnTitle = scanParam.optString("btnTitle");

                    arActivityDetail.scanResult = scanResult;
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Each model URL is passed to DownloadModeUtil together with its prefixed id.
                DownloadModeUtil.downloadModel(xnNmodel.aiModelUrl,xnNmodel.aiModelId);
                DownloadModeUtil.downloadModel(scanResult.modelUrlAndroid,scanResult.modelIdAndroid);
            }

        }
    }

    /**
     * Returns right after starting the query; the field is filled later, when the callback runs.
     */
    public void queryActivity(Activity activity, int id){

        ArActivityRequest arActivityRequest = new ArActivityRequest(id);
        ArActivityCallback arActivityCallback = new ArActivityCallback(activity);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_arActivityDetail,arActivityRequest,arActivityCallback,ArActivityDetail.class);

    }

    public ArActivityDetail getArActivityDetail(){
        // Both status 1 and activeState 2 are required; any other combination yields null, even
        // after a successful query.
        if(arActivityDetail != null && arActivityDetail.model.status == 1 && arActivityDetail.model.activeState == 2) {
            return arActivityDetail;
        } else {
            return null;
        }
    }

    public void clearData(){
        arActivityDetail = null;
    }
}
