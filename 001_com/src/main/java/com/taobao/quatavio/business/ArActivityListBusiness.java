/*
 * Queries the AR activity list (status 1, page 0, page size 50) and builds an ArActivityDetail for
 * each entry that is within its date range. Each entry's mainPart, mainPartAttr and scanStyleAttr
 * are parsed as in the detail query, both of its models are queued for download, and the entry is
 * appended to arActivityList. An empty list, or any exception while handling the response, calls
 * ArActivityManager.clearCacheDadta. getArActivityList returns a filtered copy, and clearData
 * empties the stored list.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.ArActivityDetail;
import com.taobao.quatavio.business.datatype.ArActivityListInfor;
import com.taobao.quatavio.model.ArActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xnn.DateUtil;
import xnn.DownloadModeUtil;

/**
 * ar活动列表
 */
public class ArActivityListBusiness {

    /**
     * Only appended to by the callback, so the results of repeated queries accumulate until
     * clearData is called.
     */
    private List<ArActivityDetail> arActivityList = new ArrayList<>();

    public class ArActivityListRequest extends RequestParameter{

        public int status = 1;
        public int pageNumber = 0;
        public int pageSize = 50;

        public ArActivityListRequest(){

        }
    }

    class ArActivityListCallback extends CallBack{

        public ArActivityListCallback(){
            // Built with a null Activity, unlike the detail callback.
            super(null);
        }

        @Override
        public void callBack(ResponseParameter responseParameter) {
            try {

                ArActivityListInfor listInfor = (ArActivityListInfor) responseParameter.getMtopBaseReturn().getData();
                // The activity entries arrive in listInfor.model.list and are read through a
                // JSONArray.
                JSONArray jsonArray = new JSONArray(listInfor.model.list);

                if(jsonArray.length() == 0){
                    ArActivityManager.clearCacheDadta();
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        ArActivityDetail arActivityDetail = new ArActivityDetail();

                        JSONObject object = jsonArray.getJSONObject(i);
                        arActivityDetail.model = new ArActivityDetail.ActivityDetail();
                        arActivityDetail.model.startTime = object.optString("startTime", "");
                        arActivityDetail.model.endTime = object.optString("endTime", "");
                        // Entries whose start and end times do not include the current date are
                        // skipped entirely: no parsing, no download, no list entry.
                        if (DateUtil.isBelongCalendar(arActivityDetail.model.startTime, arActivityDetail.model.endTime)) {
                            // Missing keys default to activeState 1 and status 1. With these
                            // defaults, an entry without activeState is later filtered out by
                            // getArActivityList, which needs activeState 2.
                            arActivityDetail.model.activeState = object.optInt("activeState", 1);
                            arActivityDetail.model.status = object.optInt("status", 1);
                            arActivityDetail.model.id = object.optString("id", "");
                            String mainPart = object.optString("mainPart", "");
                            // optString with a default never returns null, so split always runs;
                            // an empty mainPart yields an array holding one empty string.
                            if (null != mainPart) {
                                arActivityDetail.model.xnnLabelArray = mainPart.split("_");
                            }
                            String mainPartParam = object.optString("mainPartAttr", "");
                            arActivityDetail.model.mainPartAttr = mainPartParam;
                            arActivityDetail.model.scanStyleAttr = object.optString("scanStyleAttr", "");

                            String mainPartAttr = arActivityDetail.model.mainPartAttr;

                            ArActivityDetail.XNNmodelData xnNmodel = new ArActivityDetail.XNNmodelData();

                            try {
                                JSONObject mainParam = new JSONObject(mainPartAttr);

                                // Unlike the detail query, aiModelId is stored here without the
                                // "xnn" prefix.
                                xnNmodel.aiModelId = mainParam.optString("aiModelId");
                                xnNmodel.confThreshold = Float.valueOf(mainParam.optString("confThreshold", "0.6"));
                                xnNmodel.aiModelUrl = mainParam.optString("aiModelUrl");

                                arActivityDetail.xnNmodelData = xnNmodel;
                            } catch (JSONException e) {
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
                                // Same "3D" prefix as in the detail query, e.g. "42" becomes
                                // "3D42".
                                scanResult.modelIdAndroid = "3D" + scanParam.optString("modelIdAndroid");
                                scanResult.modelUrlAndroid = scanParam.optString("modelUrlAndroid");
                                scanResult.tips = scanParam.optString("tips");
                                scanResult.shareContent = scanParam.optString("shareContent");
                                scanResult.sharePic = scanParam.optString("sharePic");
                                scanResult.shareTitle = scanParam.optString("shareTitle");
                                scanResult.shareUrl = scanParam.optString("shareUrl");
                                scanResult.btnTitle = scanParam.optString("btnTitle");

                                arActivityDetail.scanResult = scanResult;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DownloadModeUtil.downloadModel(xnNmodel.aiModelUrl, xnNmodel.aiModelId);
                            DownloadModeUtil.downloadModel(scanResult.modelUrlAndroid, scanResult.modelIdAndroid);

                            // Only entries inside their date range are added; out-of-range entries
                            // in the middle of the array do not stop the loop.
                            arActivityList.add(arActivityDetail);
                        }

                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                ArActivityManager.clearCacheDadta();
            }
        }
    }

    public void queryArList(){

        ArActivityListRequest arActivityListRequest = new ArActivityListRequest();
        ArActivityListCallback arActivityListCallback = new ArActivityListCallback();
        QueryUtils.doQuery(Api.mtop_taobao_taojie_arActivityList,arActivityListRequest,arActivityListCallback,ArActivityListInfor.class);

    }

    /**
     * Builds a new list of the entries with status 1 and activeState 2, so callers never receive
     * the internal list itself.
     */
    public List<ArActivityDetail> getArActivityList(){
        List<ArActivityDetail> arActivityDetailList = new ArrayList<>();
        for(ArActivityDetail model : arActivityList){
            if(model.model.status == 1 && model.model.activeState == 2) {
                arActivityDetailList.add(model);
            }
        }
        return arActivityDetailList;
    }

    public void clearData(){
        arActivityList.clear();
    }

}
