/*
 * Starts background fetches of server settings and member data, and stores the results for later
 * reads in SharePreferenceHelper, PersonalModel or sticky EventBus events. Most methods build an
 * Mtop request on the "INNER" instance with Constant.TTID, add a finish listener and call
 * asyncRequest. So they return at once, and results arrive later in onFinished.
 * cacheOfflineCodeInfo also runs a plain HttpURLConnection GET on a thread of its own. Callbacks
 * parse only successful responses and catch parse exceptions, which leaves earlier stored values
 * in place. The class holds no state, and its methods need no particular call order.
 */
package com.taobao.quatavio.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.MtopMosAssociateGuiderQueryTabSwitchRequest;
import com.taobao.quatavio.business.MtopMosVenusResourceAuthorityListRequest;
import com.taobao.quatavio.business.MtopShareKeyEncryptdataRequest;
import com.taobao.quatavio.business.MtopShareKeyEncryptdataResponse;
import com.taobao.quatavio.business.MtopShareKeyEncryptdataResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieHasAlipayAccountRequest;
import com.taobao.quatavio.business.PoliceCheckConfigRequest;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.event.PublishAuthorityData;
import com.taobao.quatavio.fragment.ShoppingGuidePageTypeChange;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetRequest;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetResponse;
import com.taobao.quatavio.member_code.model.MtopIntimeMemberInfoGetResponseData;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class QueryConfigUtil {

    /**
     * Does nothing for a logged-out user. Otherwise it saves check synchronously, then starts two
     * independent fetches whose completion order is not fixed, each storing its own piece of
     * offline-code data.
     */
    public static void cacheOfflineCodeInfo(boolean check) {

        if (!UserLoginInfo.getInstance().isLogin()) {
            return;
        }

        // Stored before any network work, so the flag persists even if both fetches fail.
        SharePreferenceHelper.getInstance().saveOfflineCodeIntimeMemberInfo(check);


        MtopTaobaoTaojieHasAlipayAccountRequest hasAlipayAccountRequest = new MtopTaobaoTaojieHasAlipayAccountRequest();

        Mtop.instance("INNER", CommonApplication.sApp,
                Constant.TTID)
                .build(hasAlipayAccountRequest, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {

                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                // The body is decoded with the platform default charset before
                                // fastjson parses it.
                                String dataStr = new String(response.getBytedata());
                                JSONObject resultJson = (JSONObject) JSON.parseObject(dataStr);
                                // Only the "data" object is re-serialized and kept; a body without
                                // it throws inside the try, so nothing is saved.
                                SharePreferenceHelper.getInstance().saveOfflineCodeAlipayAccountInfo(resultJson.getJSONObject("data").toJSONString());
                            } catch (Exception e) {
                                MJLogUtil.logE("HasAlipayAccountRequest", e.toString());
                            }
                        }
                    }
                })
                .asyncRequest();


        // A separate thread is needed because Android forbids HttpURLConnection network calls on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.getEnvValue(ApiEnvEnum.MERCHANTS_URL,null);
                String baseUrlPart;
                // Comparing from the literal side keeps this null-safe. "prod" and "dev" pick
                // their hosts, and any other mode, including null, falls to the last one.
                if ("prod".equals(GlobalVar.mode)) {
                    baseUrlPart = "https://prod-config.example";
                } else if ("dev".equals(GlobalVar.mode)) {
                    baseUrlPart = "https://staging-config.example";
                } else{
                    baseUrlPart = "http://test-config.example";
                }

                String getDiamondConfigUrl = baseUrlPart + "/clmj/portal/getDiamondConfig?dataId=offline_member_code_malllist&group=miaojie.member";
                HttpURLConnection httpURLConnection = null;
                BufferedReader reader = null;
                try {

                    URL url;
                    url = new URL(getDiamondConfigUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Only connecting is bounded, at 5000 ms; reading uses the connection's
                    // default timeout.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setRequestMethod("GET");
                    StringBuilder readStrBuilder = new StringBuilder();
                    int responseCode = httpURLConnection.getResponseCode();
                    // Only a 200 response is read and stored; any other status leaves the saved
                    // diamond info as it was.
                    if (responseCode == 200) {


                        BufferedInputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                        reader = new BufferedReader(new InputStreamReader(inputStream));


                        String tmp;
                        // readLine drops line breaks, so the lines are joined without separators
                        // before parsing as JSON.
                        while ((tmp = reader.readLine()) != null) {
                            readStrBuilder.append(tmp);
                        }

                        JSONObject rootObject = (JSONObject) JSON.parseObject(readStrBuilder.toString());

                        SharePreferenceHelper.getInstance().saveOfflineCodeDiamondInfo(rootObject.getJSONObject("data").toJSONString());
                    }
                } catch (Exception e) {
                    MJLogUtil.logE("getDiamondConfig",e.toString());
                } finally {
                    // Runs on every path: closing the reader also closes the wrapped input stream,
                    // and disconnect releases the connection.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            MJLogUtil.logE("getDiamondConfig",e.toString());
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * Fetches the share key after login and keeps it in PersonalModel.
     */
    public static void cacheShareKey() {
        //没登录，不获取
        if(!UserLoginInfo.getInstance().isLogin() || "false".equalsIgnoreCase(OrangeConfigUtil.getConfig("LoginFetchShareKey", "false"))){
            return;
    }
        // The UT exposure is recorded before the request, whatever its outcome.
        TBSUtil.customExpose("Page_UT", "CacheShareKeyAfterLogin", new HashMap<>());
        MtopShareKeyEncryptdataRequest mtopShareKeyEncryptdataRequest = new MtopShareKeyEncryptdataRequest();

        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(mtopShareKeyEncryptdataRequest, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try
                            {
                                // MtopConvert maps the raw JSON bytes straight onto the response
                                // class instead of parsing by hand.
                                MtopShareKeyEncryptdataResponse shareKeyEncryptdataResponse = (MtopShareKeyEncryptdataResponse)MtopConvert.convertJsonToOutputDO(response.getBytedata(),MtopShareKeyEncryptdataResponse.class);
                                MtopShareKeyEncryptdataResponseData shareKeyEncryptdataResponseData = shareKeyEncryptdataResponse.getData();
                                // An empty key is ignored, so any share key set earlier stays in
                                // PersonalModel.
                                if (!TextUtils.isEmpty(shareKeyEncryptdataResponseData.getData())) {
                                    PersonalModel.getInstance().setShareKey(shareKeyEncryptdataResponseData.getData());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }).asyncRequest();
    }


    /**
     * Unlike its siblings this has no login or user-id check and always sends the request.
     */
    public static void queryIntime365Info() {
        MtopIntimeMemberInfoGetRequest request = new MtopIntimeMemberInfoGetRequest();

        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {

                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                String dataStr = new String(response.getBytedata());
                                JSONObject jsonObject = JSON.parseObject(dataStr);
                                // "data" is taken out as a JSON string and parsed again into the
                                // response class, whose getData().intime365 holds the member
                                // fields.
                                String data = jsonObject.getString("data");
                                MtopIntimeMemberInfoGetResponse mtopIntimeMemberInfoGetResponse = JSON.parseObject(data, MtopIntimeMemberInfoGetResponse.class);

                                // A missing response, data or intime365 skips saving and keeps the
                                // stored level.
                                if (mtopIntimeMemberInfoGetResponse != null && mtopIntimeMemberInfoGetResponse.getData() != null
                                        && mtopIntimeMemberInfoGetResponse.getData().intime365 != null) {

                                    MtopIntimeMemberInfoGetResponseData.Intime365MemberModel intime365MemberModel = mtopIntimeMemberInfoGetResponse.getData().intime365;

                                    int level;
                                    // Active membership needs remaining days and a status other
                                    // than 2; showLevel 2 then gives 2, and any other showLevel
                                    // gives 1. For example, remainDays 30, status 1 and showLevel
                                    // 3 give 1, while remainDays 0 gives 0 whatever the other
                                    // fields hold.
                                    if (intime365MemberModel.remainDays > 0 && intime365MemberModel.status != 2) {
                                        if (intime365MemberModel.showLevel == 2) {
                                            level = 2;
                                        } else {
                                            level = 1;
                                        }
                                    } else {
                                        level = 0;
                                    }

                                    SharePreferenceHelper.getInstance().saveOfflineCodeIntime365MemberInfo(level);
                                }
                            } catch (Exception e) {
                                MJLogUtil.logE("MtopAlibabaIntime365MemberGetRequest ", e.toString());
                            }

                        }
                    }
                }).asyncRequest();
    }


    public static void queryPoliceCheckConfig() {
        PoliceCheckConfigRequest request = new PoliceCheckConfigRequest();
        // The front-side identifier is a fixed value sent with every request.
        request.setFrontSideIdentify("mJAndroidApp");
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {

                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                String dataStr = new String(response.getBytedata());
                                JSONObject resultJson = (JSONObject) JSON.parseObject(dataStr);

                                // Only data.model is kept; if either level is missing the chained
                                // getJSONObject throws, and the catch leaves the saved config
                                // unchanged.
                                SharePreferenceHelper.getInstance()
                                        .savePoliceCheckConfig(resultJson.getJSONObject("data").getJSONObject("model").toJSONString());

                            } catch (Exception e) {
                                MJLogUtil.logE("queryPoliceCheckConfig ", e.toString());
                            }
                        }
                    }
                }).asyncRequest();
    }


    /**
     * Skipped when no user id is known, since the request is made per user.
     */
    public static void queryPublishAuthorityList() {
        String userId = UserLoginInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        MtopMosVenusResourceAuthorityListRequest mtopMosVenusResourceAuthorityListRequest = new MtopMosVenusResourceAuthorityListRequest();
        mtopMosVenusResourceAuthorityListRequest.setUserId(userId);

        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(mtopMosVenusResourceAuthorityListRequest, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {

                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                String dataStr = new String(response.getBytedata());
                                JSONObject resultJson = (JSONObject) JSON.parseObject(dataStr);
                                String data = resultJson.getJSONObject("data").getString("data");
                                PublishAuthorityData publishAuthorityData = null;
                                // Empty data leaves publishAuthorityData null, which is still set
                                // below; subscribers are sent an authority with no entries.
                                if (!TextUtils.isEmpty(data)) {
                                    publishAuthorityData = JSON.parseObject(data, PublishAuthorityData.class);
                                }

                                PersonalModel.getInstance().setPublishAuthority(publishAuthorityData);
                                // Posted sticky, so subscribers that register after the response
                                // still receive the latest authority.
                                EventBus.getDefault().postSticky(publishAuthorityData != null ? publishAuthorityData : new PublishAuthorityData());
                            } catch (Exception e) {
                                MJLogUtil.logE("MtopMosVenusResourceAuthorityListRequest ", e.toString());
                            }
                        }
                    }
                }).asyncRequest();
    }


    /**
     * Reads the guide tab settings for the current user and stores them; skipped when no user id
     * is known.
     */
    public static void queryTabSwitch() {
        String userId = UserLoginInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        MtopMosAssociateGuiderQueryTabSwitchRequest mtopMosAssociateGuiderQueryTabSwitchRequest = new MtopMosAssociateGuiderQueryTabSwitchRequest();
        mtopMosAssociateGuiderQueryTabSwitchRequest.setUserId(userId);
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(mtopMosAssociateGuiderQueryTabSwitchRequest, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {

                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        MtopResponse response = event.getMtopResponse();
                        if (response.isApiSuccess()) {
                            try {
                                String dataStr = new String(response.getBytedata());
                                JSONObject resultJson = (JSONObject) JSON.parseObject(dataStr);
                                JSONObject resultModelObject = resultJson.getJSONObject("data").getJSONObject("model");
                                // autoJump and tabSwitch are both saved, and the posted event
                                // carries the same tabSwitch value just stored.
                                SharePreferenceHelper.getInstance().saveAutoJumpToGuideTab(resultModelObject.getBoolean("autoJump"));
                                SharePreferenceHelper.getInstance().saveGuideTabHasSwitchType(resultModelObject.getBoolean("tabSwitch"));
                                EventBus.getDefault().postSticky(new ShoppingGuidePageTypeChange(resultModelObject.getBoolean("tabSwitch")));
                            } catch (Exception e) {
                                MJLogUtil.logE("MtopMosAssociateGuiderQueryTabSwitchRequest ", e.toString());
                            }

                        } else {
                            // An unsuccessful API result resets both flags to false. An exception
                            // while parsing a successful result instead leaves the previous
                            // values.
                            SharePreferenceHelper.getInstance().saveAutoJumpToGuideTab(false);
                            SharePreferenceHelper.getInstance().saveGuideTabHasSwitchType(false);
                        }
                    }
                }).asyncRequest();
    }
}
