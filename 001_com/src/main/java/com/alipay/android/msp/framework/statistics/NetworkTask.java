/*
 * Holds the helpers shared by log upload tasks: building the JSON envelope, building the HTTP
 * headers that describe the body, reading the gzip flag from a reply, and taking a new public key
 * from a reply envelope. Subclasses supply buildEnvelop() and read isUpGzip and isEncrypt when
 * packing.
 */
package com.alipay.android.msp.framework.statistics;

import android.text.TextUtils;

import com.alipay.android.app.safepaylogv2.api.StatisticCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkTask {

    /**
     * Both default to true; a subclass passes them to NetworkPacket and to packet().
     */
    public boolean isUpGzip = true;
    public boolean isEncrypt = true;

    public abstract String buildEnvelop() throws JSONException;

    public String buildEnvelop(HashMap<String, String> data, HashMap<String, String> params)
            throws JSONException {

        // Shapes the result as {"data":{data entries, "params":{params entries}}}; for
        // LogUploadTask, data holds api_name and api_version, and params holds log_v.
        JSONObject header = new JSONObject();
        JSONObject dataHeader = new JSONObject();
        if (data != null) {
            Iterator<Entry<String, String>> dateIterator = data.entrySet().iterator();
            while (dateIterator.hasNext()) {
                Entry<String, String> entry = dateIterator.next();
                dataHeader.put(entry.getKey(), entry.getValue());
            }
        }

        if (params != null) {
            JSONObject paramsHeader = new JSONObject();
            Iterator<Entry<String, String>> dateIterator = params.entrySet().iterator();
            while (dateIterator.hasNext()) {
                Entry<String, String> entry = dateIterator.next();
                paramsHeader.put(entry.getKey(), entry.getValue());
            }
            // A data entry that is itself named params is overwritten here.
            dataHeader.put("params", paramsHeader);
        }
        header.put("data", dataHeader);
        return header.toString();
    }

    public List<Header> buildHeaders(boolean isGzip) {
        List<Header> httpHeader = new ArrayList<Header>();
        // msp-gzip carries "true" or "false" to match the packed body, and des-mode is always CBC.
        httpHeader.add(new BasicHeader(SDKConfig.HTTP_HEADER_MSP_GZIP, String.valueOf(isGzip)));
        httpHeader.add(new BasicHeader(SDKConfig.HTTP_HEADER_DES_MODE, "CBC"));
        return httpHeader;
    }

    private String getHeader(HttpResponse response, String headerName) {
        String ret = null;

        if (response != null && headerName != null) {
            Header[] headers = response.getAllHeaders();
            if (headers != null && headers.length > 0) {
                for (Header header : headers) {
                    if (header != null) {
                        String headername = header.getName();
                        // Names are compared ignoring case and the first match wins; a null
                        // response, a null name or no match gives null.
                        if (headername != null && headername.equalsIgnoreCase(headerName)) {
                            ret = header.getValue();
                            return ret;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public boolean isDownGzip(HttpResponse response) {
        String isGzip = getHeader(response, SDKConfig.HTTP_HEADER_MSP_GZIP);
        // Boolean.valueOf yields true only for "true" in any letter case, so a missing header
        // means the reply is treated as not gzipped.
        return Boolean.valueOf(isGzip);
    }

    /**
     * Returns true only when the envelope JSON has data.params.public_key with a non-empty value,
     * which is then saved through SDKConfig for later packets.
     */
    public boolean updatePublicKey(String envelop) {
        if (TextUtils.isEmpty(envelop)) {
            return false;
        }
        boolean ret = false;
        try {
            JSONObject header = new JSONObject(envelop);
            JSONObject data = header.getJSONObject("data");
            if (data.has("params")) {
                JSONObject params = data.getJSONObject("params");
                String pub_key = params.optString("public_key", null);
                if (!TextUtils.isEmpty(pub_key)) {
                    SDKConfig.setApiPublicKey(pub_key);
                    ret = true;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing data object ends up here; the error is recorded and
            // false is returned.
            StatisticManager statistic = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
            if (statistic != null) {
                statistic.putFieldError("de", "log_analysis_pkey", e);
            }
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "de", "log_analysis_pkey", e);
        }

        return ret;
    }

}
