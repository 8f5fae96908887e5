/*
 * Fetches an index file from a CDN URL and parses it into an IndexDO. syncRequest reads the body
 * text through syncCDN, rejects it when an expected MD5 is set and does not match, and then parses
 * the JSON. The outcome is kept in the inherited error code, message and success fields, which
 * callers read after syncRequest returns; a null result means failure.
 */
package com.taobao.orange.request;

import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;
import com.taobao.verify.Verifier;

/**
 * @Description: Cdn请求接口实现
 * @Const String: TAG 表示标签
 * @Params: String： mUrl url
 * @Params: String： mMD5 md5
 */
public class CdnIndexResourceRequest extends ORequest<IndexDO> {
    private static final String TAG = "CdnIndexResourceRequest";
    public String mUrl;
    public String mMD5;

    /**
     * @Description: Cdn请求接口实现
     * @Param: [url, md5]
     * @Return:
     */
    public CdnIndexResourceRequest(String url, String md5) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mUrl = url;
        mMD5 = md5;
    }

    /**
     * @Description: Cdn：同步请求接口url,并处理其数据
     * @Param: []
     * @Return: com.taobao.orange.model.IndexDO
     */
    @Override
    public IndexDO syncRequest() {
        // A blank URL returns null with code 8003 and sends nothing.
        if (StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return null;
        }
        IndexDO appIndexDO = null;
        try {
            String content = syncCDN(mUrl);
            if (StringUtil.isBlank(content)) {
                // 8002 survives only if syncCDN set no code, which is the case for a null response
                // or an empty 200 body, and it is turned into 8000. HTTP statuses and 8001 from
                // syncCDN are left as they are.
                if (mErrorCode == 8002) {
                    mErrorCode = 8000;
                }
                OLog.e(TAG, "[syncRequest]get content from cdn is null!");
                return null;
            }
            // The hash is checked only when an expected MD5 was given; a mismatch returns null
            // with 8004.
            if (!TextUtils.isEmpty(mMD5) && !MD5Util.md5(content).equals(mMD5)) {
                mErrorCode = 8004; //cdn文件md5校验不通过
                OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!");
                return null;
            }
            // Malformed JSON throws and is handled by the catch, with code 8001.
            appIndexDO = JSON.parseObject(content, IndexDO.class);
            // 请求成功
            mIsSucess = true;
            if(OLog.isPrintLog(OLog.Level.I)){ OLog.i(TAG, "cdn syncRequest", "appindexDO", appIndexDO.toString()); }
        } catch (Exception e) {
            // Every exception resets success, stores 8001 and the exception text, and returns
            // null.
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", e);
            return null;
        }
        return appIndexDO;
    }

    /**
     * @Description: 同步cdn
     * @Param: [url]
     * @Return: java.lang.String
     */
    public String syncCDN(String url) {
        if (StringUtil.isBlank(url)) {
            mErrorCode = 8003;
            return null;
        }
        if(OLog.isPrintLog(OLog.Level.I)){ OLog.i(TAG, "[syncCDN] cdn url:" + url); }
        try {
            // Each call creates its own client from the global context and waits synchronously for
            // the reply.
            DegradableNetwork network = new DegradableNetwork(GlobalOrange.getContext());
            RequestImpl request = new RequestImpl(url);
            Response result = network.syncSend(request, null);
            // A null response returns null and leaves the error code unchanged.
            if(result == null){
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + url);
                return null;
            }
            // Status 200 is the only success. The bytes are decoded with the charset chosen by
            // getContentType, and no bytes yields an empty string.
            if (result.getStatusCode() == 200) {
                String encoding = "";
                if (result.getBytedata() != null) {
                    encoding = new String(result.getBytedata(), getContentType(result));
                }
                return encoding;
            } else {
                // A non-200 status is stored as the error code. For example, a 500 gives 500 and a
                // message "cdn 500::" plus the response description.
                mErrorCode = result.getStatusCode();
                mErrorMsg = "cdn " + result.getStatusCode() + "::" + result.getDesc();
                OLog.e(TAG, "[syncCDN]get content from cdn failed!", "url", url, "detail", mErrorMsg);
                return null;
            }
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncCDN]get content from cdn exception,url:" + url + ",detail:", e);
            return null;
        }
    }
}
