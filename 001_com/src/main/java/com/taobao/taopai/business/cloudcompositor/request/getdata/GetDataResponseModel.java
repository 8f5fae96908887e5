/*
 * Holds the gateway's reply to a fetch-by-request-id call: an error code plus a nested algorithm
 * result whose algoData is a JSON string, from which parseVideoPath pulls the output video path.
 */
package com.taobao.taopai.business.cloudcompositor.request.getdata;

import androidx.annotation.Keep;

import com.taobao.taopai2.material.request.Response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GetDataResponseModel implements Serializable {
    public String requestId;
    public String errCode;
    public CheckData data;

    @Keep
    public class CheckData {

        public String algoErrCode;
        public String algoErrMsg;
        public String algoData;

        @Override
        public String toString() {
            return "CheckData{" +
                    "algoErrCode='" + algoErrCode + '\'' +
                    ", algoErrMsg='" + algoErrMsg + '\'' +
                    ", algoData='" + algoData + '\'' +
                    '}';
        }
    }

    /**
     * Returns the AlgoVideo value from algoData, e.g. {"AlgoVideo":"out.mp4"} gives out.mp4; a
     * null data or algoData, malformed JSON or a missing key all yield an empty string rather than
     * null.
     */
    public String parseVideoPath() {
        if (data != null && data.algoData != null) {
            try {
                JSONObject jo = new JSONObject(data.algoData);
                return jo.optString("AlgoVideo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "GetDataResponseModel{" +
                "requestId='" + requestId + '\'' +
                ", errCode='" + errCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class GetDataResponse extends Response<GetDataResponseModel> {

    }

}
