/*
 * Creates share passwords and resolves pasted ones through Mtop requests, reporting string results
 * to a MyMtopFinishListener. genMjPassword answers on the main thread, calling onFailure when the
 * call fails or the reply can't be parsed. readMjPassword is the resolving entry point: text
 * containing the configured marker goes to parsePageKeyCode, and other text goes through
 * judgeMjPassword and then, only when the server confirms it, queryMjPassword. Those three helpers
 * call onSuccess on the Mtop callback thread and never call onFailure, so readMjPassword re-posts
 * their results to the main thread, and a failed resolve produces no callback. No state is kept
 * between calls.
 */
package com.taobao.shoppingstreets.base;

import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.quanoto.android.runtime.utils.StringUtil;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.model.MiaoCodeParams;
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
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.net.URLDecoder;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 逛街密令
 */
public class MjSharePasswordManager {
    /**
     * Callers get plain strings: a result string on success and a fixed error message on failure,
     * and only genMjPassword ever sends failures.
     */
    public interface MyMtopFinishListener extends MtopListener {
        void onSuccess(String successJsonResult);

        void onFailure(String errorJsonResult);
    }

    /**
     * Sent as the biz id when generating; a queried password only counts as resolved when its biz
     * id matches this value, ignoring case.
     */
    public static final String MJ_PASSWORD_BIZ_ID = "ytmj";

    /**
     * 生成逛街密令
     */
    public static void genMjPassword(MiaoCodeParams params, final MyMtopFinishListener listener) {
        // params must be non-null; its title, target url and extend info go into the request as
        // given.
        MtopTaobaoSharepasswordGenpasswordRequest request = new MtopTaobaoSharepasswordGenpasswordRequest();
        final String title=params.getTitle();
       // A null or empty open-app name falls back to the default shown here.
       final String openAppName=TextUtils.isEmpty(params.getOpenAppName())?"喵街":params.getOpenAppName();
        request.setBizId(MJ_PASSWORD_BIZ_ID);
        request.setTargetUrl(params.getUrl());
        request.setTitle(title);
        request.setOpenAppName(openAppName);
        request.setExtendInfo(params.getExtendInfo());
        // The request is sent asynchronously; the listener below runs when the response arrives,
        // and every outcome it reports to the caller is posted through runMainOnUI.
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                MtopResponse response = event.getMtopResponse();
                // Only an API-level success is parsed; any other response reports the
                // request-failed message.
                if (response.isApiSuccess()) {
                    try {
                        // The raw byte data is converted into the response type; a bad body or
                        // missing data throws and lands in the catch below.
                        final MtopTaobaoSharepasswordGenpasswordResponse res = (MtopTaobaoSharepasswordGenpasswordResponse) MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoSharepasswordGenpasswordResponse.class);
                        final MtopTaobaoSharepasswordGenpasswordResponseData responseDataDo = (MtopTaobaoSharepasswordGenpasswordResponseData) res.getData();
                        // content from the response data is the only value handed to onSuccess.
                        final String content = responseDataDo.content;
                        if (null != listener) {
                            // Posting keeps listener calls on the main thread, whatever thread the
                            // Mtop callback runs on.
                            CommonUtils.runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(content);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        // Parse failures become onFailure with a fixed message and are also logged
                        // with the exception message.
                        if (null != listener) {
                            CommonUtils.runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure("喵口令接口解析失败");
                                }
                            });
                        }
                        MJLogUtil.logE("MJShare", e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    if (null != listener) {
                        CommonUtils.runMainOnUI(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure("喵口令生成接口请求失败");
                            }
                        });
                        MJLogUtil.logE("MJShare","喵口令生成接口请求失败");
                    }
                }
            }
        }).asyncRequest();
    }


    /**
     * Sends passwordContent for judgment; a true result calls onSuccess with the input string
     * itself, directly on the callback thread. A false result is only logged, and a failed call or
     * parse error produces no callback.
     */
    public static void judgeMjPassword(final String passwordContent, final MyMtopFinishListener listener) {
        // Null or empty input sends no request and leaves the listener uncalled.
        if (!TextUtils.isEmpty(passwordContent)) {
            MtopTaobaoSharepasswordJudgepasswordRequest request = new MtopTaobaoSharepasswordJudgepasswordRequest();
            request.setPasswordContent(passwordContent);
            Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {

                @Override
                public void onFinished(MtopFinishEvent event, Object o) {
                    MtopResponse response = event.getMtopResponse();
                    if (response.isApiSuccess()) {
                        try {
                            MtopTaobaoSharepasswordJudgepasswordResponse res = (MtopTaobaoSharepasswordJudgepasswordResponse) MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoSharepasswordJudgepasswordResponse.class);
                            MtopTaobaoSharepasswordJudgepasswordResponseData judgeResponse = (MtopTaobaoSharepasswordJudgepasswordResponseData) res.getData();
                            if (judgeResponse.result) {
                                if (null != listener) {
                                    listener.onSuccess(passwordContent);
                                }
                            } else {
                                MJLogUtil.logE("MJShare","喵口令内容校验失败，校验内容："+passwordContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).asyncRequest();
        }
    }






    /**
     * 解析喵口令
     */
    public static void parsePageKeyCode(final String passwordContent, final MyMtopFinishListener listener) {
        // Same empty-input rule as judgeMjPassword: nothing is sent and the listener is not
        // called.
        if (!TextUtils.isEmpty(passwordContent)) {
            MtopTaobaoParsePageKeyCodeRequest request = new MtopTaobaoParsePageKeyCodeRequest();
            request.keyCode = passwordContent;
            Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {

                @Override
                public void onFinished(MtopFinishEvent event, Object o) {
                    MtopResponse response = event.getMtopResponse();
                    if (response.isApiSuccess()) {
                        try {
                            MtopTaobaoParsePageKeyCodeResponse res = (MtopTaobaoParsePageKeyCodeResponse) MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoParsePageKeyCodeResponse.class);
                            MtopTaobaoParsePageKeyCodeResponseData resDo = (MtopTaobaoParsePageKeyCodeResponseData) res.getData();
                            // A null data object throws here and is swallowed by the catch, so no
                            // callback fires; a blank extendInfo is only logged.
                            if(StringUtil.isNotBlank(resDo.data.extendInfo)) {
                                if (null != listener) {
                                    // extendInfo arrives URL-encoded and is decoded as UTF-8
                                    // before delivery, so "a%3D1+b" is delivered as "a=1 b".
                                    listener.onSuccess(URLDecoder.decode(resDo.data.extendInfo, "UTF-8"));
                                }
                            }else
                            {
                                MJLogUtil.logE("MJShare","喵口令内容读取失败parsePageKeyCode，passwordContent："+passwordContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).asyncRequest();
        }
    }


    /**
     * 读取逛街密令
     */
    public static void queryMjPassword(final String passwordContent, final MyMtopFinishListener listener) {
        if (!TextUtils.isEmpty(passwordContent)) {
            MtopTaobaoSharepasswordQuerypasswordRequest request = new MtopTaobaoSharepasswordQuerypasswordRequest();
            request.setPasswordContent(passwordContent);
            Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {

                @Override
                public void onFinished(MtopFinishEvent event, Object o) {
                    MtopResponse response = event.getMtopResponse();
                    if (response.isApiSuccess()) {
                        try {
                            MtopTaobaoSharepasswordQuerypasswordResponse res = (MtopTaobaoSharepasswordQuerypasswordResponse) MtopConvert.convertJsonToOutputDO(response.getBytedata(), MtopTaobaoSharepasswordQuerypasswordResponse.class);
                            MtopTaobaoSharepasswordQuerypasswordResponseData resultDataDo = (MtopTaobaoSharepasswordQuerypasswordResponseData) res.getData();
                            // Resolution needs a biz id equal to "ytmj" ignoring case, so "YTMJ"
                            // also passes, plus a non-empty url; the url itself is not delivered,
                            // only extendInfo.
                            if (MJ_PASSWORD_BIZ_ID.equalsIgnoreCase(resultDataDo.bizId) && !TextUtils.isEmpty(resultDataDo.url)) {
                                if (null != listener) {
                                    listener.onSuccess(resultDataDo.extendInfo);
                                }
                            }else
                            {
                                // Any other biz id or an empty url is only logged; the listener is
                                // not told.
                                MJLogUtil.logE("MJShare","喵口令内容读取失败，passwordContent："+passwordContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).asyncRequest();
        }
    }


    /**
     * Resolves pasted text to extra info and delivers it on the main thread; onFailure is never
     * called, whatever goes wrong.
     */
    public static void readMjPassword(final String passwordContent, final MyMtopFinishListener listener) {
        if (!TextUtils.isEmpty(passwordContent)) {
            // 喵街口令使用特殊判断
            String miaoKouLingSpecialString = OrangeConfigUtil.getConfig("miaoKouLingSpecialString","【喵街】");
            // The marker comes from remote config, with the default above; contains is used rather
            // than startsWith, so the marker may appear anywhere in the text.
            if(passwordContent.contains(miaoKouLingSpecialString)) {
                // Marker texts use a single parse call, and its decoded extendInfo is passed on.
                parsePageKeyCode(passwordContent,new MyMtopFinishListener(){

                    @Override
                    public void onSuccess(final String successJsonResult) {
                        if (null != listener) {
                            CommonUtils.runMainOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(successJsonResult);
                                }
                            });
                        }
                    }

                    // Left empty, and parsePageKeyCode never calls it either.
                    @Override
                    public void onFailure(String errorJsonResult) {

                    }
                });
            }else {
                // Other texts take two round trips: judge first, and only on a true judgment query
                // the same passwordContent. The judge's onSuccess value is just the input echoed
                // back and is ignored here.
                judgeMjPassword(passwordContent, new MyMtopFinishListener() {
                    @Override
                    public void onSuccess(String successJsonResult) {
                        // The query's extendInfo, not the judged string, is what reaches the
                        // caller.
                        queryMjPassword(passwordContent, new MyMtopFinishListener() {
                            @Override
                            public void onSuccess(final String successJsonResult) {
                                if (null != listener) {
                                    CommonUtils.runMainOnUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(successJsonResult);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String errorJsonResult) {
                            }
                        });
                    }

                    // Empty failure handlers: neither helper calls onFailure, so the caller hears
                    // nothing when resolving fails.
                    @Override
                    public void onFailure(String errorJsonResult) {
                    }
                });
            }
        }
    }


}
