/*
 * Fetches a config file from a CDN URL and turns it into a ConfigDO. syncRequest gets the body
 * text from syncCDN, checks its MD5 against the expected value when one is given, and then parses
 * the JSON. Both methods write the inherited mErrorCode, mErrorMsg and mIsSucess fields. Callers
 * therefore read isSuccess and getErrorCode after syncRequest returns, and a null result means
 * failure.
 */
package com.taobao.orange.request;

import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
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
public class CdnConfigResourceRequest extends ORequest<ConfigDO> {
    private static final String TAG = "CdnConfigResourceRequest";

    public String mUrl;

    public String mMD5;

    /**
     * @Description: Cdn请求接口实现
     * @Param: [url, md5]
     * @Return:
     */
    public CdnConfigResourceRequest(String url, String md5) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mUrl = url;
        mMD5 = md5;
    }

    /**
     * @Description: Cdn：同步请求接口url,并处理其数据
     * @Param: []
     * @Return: com.taobao.orange.model.ConfigDO
     */
    @Override
    public ConfigDO syncRequest() {
        ConfigDO configDO = null;
        // A blank URL fails with code 8003 before any network work.
        if (StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return null;
        }
        try {
           String content = syncCDN(mUrl);
           if (StringUtil.isBlank(content)) {
               // 8002 is ORequest's starting code, so it is still set only when syncCDN returned
               // nothing without recording a code. That happens on a null response or a 200 with
               // no body, and the code becomes 8000. An HTTP status or 8001 set by syncCDN is
               // kept.
               if (mErrorCode == 8002) {
                   mErrorCode = 8000;
               }
               OLog.e(TAG, "[syncRequest]get content from cdn is null!");
               return null;
           }
            //验证文件信息
            String md5 = MD5Util.md5(content);
            // An empty expected MD5 skips the check; otherwise any mismatch with the hash of the
            // text fails with 8004.
            if (!TextUtils.isEmpty(mMD5) && !md5.equals(mMD5)) {
               mErrorCode = 8004;
               OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!", "mMD5", mMD5, "md5", md5);
               return null;
           }
            // A parse failure throws into the catch below, giving code 8001.
            configDO = JSON.parseObject(content, ConfigDO.class);
            // 请求成功
            mIsSucess = true;
            if(OLog.isPrintLog(OLog.Level.I)){ OLog.i(TAG, "[syncRequest]", "configDO", configDO.toString()); }
        } catch (Exception e) {
            // Any exception clears success, stores 8001 with the exception text and returns null.
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", e);
            return null;
        }
        return configDO;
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
            // A new client is built from the global context on each call, and syncSend blocks
            // until a response or an exception.
            DegradableNetwork network = new DegradableNetwork(GlobalOrange.getContext());
            RequestImpl request = new RequestImpl(url);
            Response result = network.syncSend(request, null);
            // A null response returns null without setting an error code.
            if(result == null){
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + url);
                return null;
            }
            // Only status 200 is read. The body is decoded with the charset from getContentType,
            // and a missing body gives an empty string, which syncRequest treats as blank.
            if (result.getStatusCode() == 200) {
                String encoding = "";
                if (result.getBytedata() != null) {
                    encoding = new String(result.getBytedata(), getContentType(result));
                }
                return encoding;
            } else {
                // Any other status becomes the error code. For example, a 404 gives mErrorCode 404
                // and a message starting "cdn 404::" followed by the description.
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
