/*
 * Wraps four asynchronous Mtop calls that create and resolve share passwords, and each reports
 * back through MyMtopFinishListener. genMjPassword builds a generate request from MiaoCodeParams
 * and delivers either the returned password text or a failure message on the main thread.
 * readMjPassword picks a resolution path from the text itself. Text containing a configurable
 * marker goes to parsePageKeyCode; other text goes first to judgeMjPassword and, once that
 * confirms it, to queryMjPassword. The three lookup methods call their listener only on a positive
 * result and drop every other outcome without a callback, so readMjPassword can only ever forward
 * successes.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.text.TextUtils;

import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.megability_sharepanel_kit.MiaoCodeParams;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoParsePageKeyCodeRequest;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoParsePageKeyCodeResponse;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoParsePageKeyCodeResponseData;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordGenpasswordRequest;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordGenpasswordResponse;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordGenpasswordResponseData;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordJudgepasswordRequest;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordJudgepasswordResponse;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordJudgepasswordResponseData;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordQuerypasswordRequest;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordQuerypasswordResponse;
import com.quanoto.android.megability_sharepanel_kit.model.mtop.MtopTaobaoSharepasswordQuerypasswordResponseData;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopListener;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.util.MtopConvert;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.runtime.utils.StringUtil;

import java.net.URLDecoder;

public class MjSharePasswordManager {
    /**
     * Business id sent with every generated password. It is also compared, ignoring case, against
     * the bizId that queryMjPassword gets back, so a password from another business is never
     * reported.
     */
    public static final String MJ_PASSWORD_BIZ_ID = "ytmj";
    /**
     * Callback contract for every method here: onSuccess carries the resolved text and onFailure
     * carries a message. Only genMjPassword ever calls onFailure.
     */
    public interface MyMtopFinishListener extends MtopListener {
        void onSuccess(String content);
        void onFailure(String message);
    }

    /**
     * Sends a generate-password request and reports its content field. params must not be null,
     * because its getters are read before any request is built. With a listener set, each
     * completed request produces exactly one callback, always posted through runMainOnUI:
     * onSuccess on a parsed reply, or onFailure when parsing throws or the API reports failure.
     */
    public static void genMjPassword(MiaoCodeParams params, final MyMtopFinishListener listener) {
        MtopTaobaoSharepasswordGenpasswordRequest request = new MtopTaobaoSharepasswordGenpasswordRequest();
        String title = params.getTitle();
        // An empty or null app name from params is replaced by a fixed default, so the request
        // always carries a non-empty openAppName.
        String openAppName = TextUtils.isEmpty(params.getOpenAppName())?"喵街":params.getOpenAppName();
        request.setBizId(MJ_PASSWORD_BIZ_ID);
        request.setTargetUrl(params.getUrl());
        request.setTitle(title);
        request.setOpenAppName(openAppName);
        request.setExtendInfo(params.getExtendInfo());

        // The request runs asynchronously and the method returns at once; the listener fires later
        // from the Mtop callback, not from this call.
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request,Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();

                // isApiSuccess separates a business-level success from network or API errors; only
                // on success is the byte payload converted.
                if(response.isApiSuccess()){
                    try {
                        // Converts the JSON body to the response type and takes its data.
                        // Malformed JSON or a null data object throws here, and the catch turns
                        // that into the parse-failure callback.
                        final MtopTaobaoSharepasswordGenpasswordResponseData responseDataDo = ((MtopTaobaoSharepasswordGenpasswordResponse)(MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoSharepasswordGenpasswordResponse.class))).getData();
                        final String content = responseDataDo.content;
                        if(listener!=null){
                            // Delivery is posted to the main looper rather than run on the
                            // callback's thread, so callers can touch views in onSuccess.
                            ShareCommonUtils.runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(content);
                                }
                            });
                        }
                    } catch (Exception e){
                        if(listener!=null){
                            ShareCommonUtils.runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure("喵口令接口解析失败");
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                } else {
                    if(listener!=null){
                        ShareCommonUtils.runMainOnUI(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure("喵口令生成接口请求失败");
                            }
                        });
                    }
                }
            }
        }).asyncRequest();
    }
    /**
     * Resolves pasted text into its shared payload; null or empty text does nothing. The marker is
     * read from remote config with a built-in default, so which texts take the key-code path can
     * change without a release. Example: with the default marker, text containing it is sent whole
     * to parsePageKeyCode. Text without it needs judgeMjPassword to answer true before
     * queryMjPassword returns the stored extendInfo.
     */
    public static void readMjPassword(final String passwordContent,final MyMtopFinishListener listener){
        if(!TextUtils.isEmpty(passwordContent)){
            String specialString = ShareOrangeConfigUtil.getConfig("miaoKouLingSpecialString","【喵街】");
            if(passwordContent.contains(specialString)){
                // The inner listener re-posts the decoded extendInfo to the main thread before
                // handing it to the caller.
                parsePageKeyCode(passwordContent, new MyMtopFinishListener() {
                    @Override
                    public void onSuccess(final String content) {
                        if(listener!=null){
                            ShareCommonUtils.runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(content);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
                return;
            }else {
                judgeMjPassword(passwordContent, new MyMtopFinishListener() {
                    @Override
                    public void onSuccess(String s) {
                        // queryMjPassword starts only after the judge call confirms the text, so
                        // text that fails the check costs one request, not two.
                        queryMjPassword(passwordContent, new MyMtopFinishListener() {
                            @Override
                            public void onSuccess(final String content) {
                                if(listener!=null){
                                    ShareCommonUtils.runMainOnUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(content);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
                    }
                    @Override
                    public void onFailure(String s) {

                    }
                });
            }

        }
    }
    /**
     * Asks the server whether the text is a password. The listener gets the original text back
     * only when the decoded result is true. A false result, an API failure or a conversion error
     * leaves the listener uncalled, and the call is made directly on the Mtop callback thread
     * without posting.
     */
    public static void judgeMjPassword(final String passwordContent,final MyMtopFinishListener listener){
        if(!TextUtils.isEmpty(passwordContent)){
            MtopTaobaoSharepasswordJudgepasswordRequest request = new MtopTaobaoSharepasswordJudgepasswordRequest();
            request.setPasswordContent(passwordContent);
            Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request,Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    if(response.isApiSuccess()){
                        try {
                            // result arrives as an Object and is unboxed to boolean on the next
                            // line; a null or non-Boolean value throws there and is absorbed by
                            // the catch.
                            Object result = ((MtopTaobaoSharepasswordJudgepasswordResponseData)(MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoSharepasswordJudgepasswordResponse.class)).getData()).result;
                            if((boolean)result){
                                if(listener!=null){
                                    listener.onSuccess(passwordContent);
                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }).asyncRequest();
        }
    }

    /**
     * Looks up what a password points to. It reports extendInfo rather than the url, and only when
     * the returned bizId matches MJ_PASSWORD_BIZ_ID and the url is non-empty, so the url serves as
     * a presence check. Every other outcome ends without a callback, and the callback is not
     * posted to the main thread.
     */
    public static void queryMjPassword(String passwordContent,final MyMtopFinishListener listener){
        if(!TextUtils.isEmpty(passwordContent)){
            MtopTaobaoSharepasswordQuerypasswordRequest request = new MtopTaobaoSharepasswordQuerypasswordRequest();
            request.setPasswordContent(passwordContent);
            Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request,Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    if(response.isApiSuccess()){
                        try {
                            MtopTaobaoSharepasswordQuerypasswordResponseData responseDataDo = ((MtopTaobaoSharepasswordQuerypasswordResponse)(MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoSharepasswordQuerypasswordResponse.class))).getData();
                            if(MJ_PASSWORD_BIZ_ID.equalsIgnoreCase(responseDataDo.bizId)){
                                if(!TextUtils.isEmpty(responseDataDo.url)){
                                    if(listener!=null){
                                        listener.onSuccess(responseDataDo.extendInfo);
                                    }
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }).asyncRequest();
        }
    }

    /**
     * Resolves text carrying the config marker through the page key-code API, sending the whole
     * pasted text as the key code. A blank extendInfo or any error yields no callback.
     */
    public static void parsePageKeyCode(final String keyCode,final MyMtopFinishListener listener) {
        if(!TextUtils.isEmpty(keyCode)){
            MtopTaobaoParsePageKeyCodeRequest request = new MtopTaobaoParsePageKeyCodeRequest();
            request.keyCode = keyCode;

            Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request,Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    if(response.isApiSuccess()){
                        try {
                            MtopTaobaoParsePageKeyCodeResponseData responseDataDo = ((MtopTaobaoParsePageKeyCodeResponse)(MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoParsePageKeyCodeResponse.class))).getData();
                            // extendInfo sits one level deeper here, under data.data; a null inner
                            // data throws and is swallowed by the catch.
                            if(StringUtil.isNotBlank(responseDataDo.data.extendInfo)){
                                if(listener!=null){
                                    // The value comes back URL-encoded, so it is decoded as UTF-8
                                    // before delivery; for example, %7B%22id%22%3A1%7D reaches the
                                    // listener as {"id":1}.
                                    listener.onSuccess(URLDecoder.decode(responseDataDo.data.extendInfo,"UTF-8"));
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }).asyncRequest();
        }
    }

}
