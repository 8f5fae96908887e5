package com.alibaba.ariver.permission.extension.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.model.SceneScopeEntity;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthAgreementModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthContentResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.permission.util.AppAuthUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decides whether an inner app's authorization can be skipped, using locally stored grants first
 * and the server check second.
 */
public class TRVInnerAuthHelper {

    /**
     * Key shape is "<userId>_key_<appId>sceneCode". For example, user "42" with app "1001" gives
     * "42_key_1001sceneCode".
     */
    public static String buildAppIdShareScopeLocalKey(String appId) {
        return RVProxy.get(RVAccountService.class).getUserId(null) + "_key_" + appId + "sceneCode";
    }

    /**
     * Every requested scope is marked "false" in errorScopes. A null or empty list gives an empty
     * map.
     */
    private static AuthSkipResultModel buildErrorResultModel(AuthSkipResultModel resultModel, String errorCode,
                                                             String errorMessage, List<String> scopeNicks) {
        resultModel.setSuccess(false);
        resultModel.setCanSkipAuth(false);
        resultModel.setErrorCode(errorCode);
        resultModel.setErrorMsg(errorMessage);
        AuthExecuteResultModel executeResultModel = new AuthExecuteResultModel();
        Map<String, String> errorScopes = new HashMap<>();
        if (scopeNicks != null && scopeNicks.size() > 0) {
            for (int i = 0; i < scopeNicks.size(); ++i) {
                errorScopes.put(scopeNicks.get(i), "false");
            }
        }
        executeResultModel.setErrorScopes(errorScopes);
        resultModel.setAuthExecuteResult(executeResultModel);
        return resultModel;
    }

    /**
     * Removes from the request every scope already granted locally. If none remain, it returns a
     * skip result with no network call. Otherwise it sends the remaining scopes to the check API
     * and builds either an alert result, a skip result or an error result.
     */
    public static AuthSkipResultModel buildSecondPartyResultModel(AuthSkipResultModel resultModel, App app, AuthSkipRequestModel requestModel, Bundle params) {
        AppModel appModel = app.getData(AppModel.class);
        Map<String, String> scopeTypeMap = TRVOpenAuthHelper.getScopeTypeMap(appModel, requestModel.getScopeNicks(), requestModel.getIsvAppId());
        // Falls back to the default type map when the app-specific one is empty.
        if (scopeTypeMap.size() == 0) {
            scopeTypeMap = AppAuthUtils.getScopeTypeMap();
        }

        List<String> deviceScopes = new ArrayList<>();
        List<String> accountScopes = new ArrayList<>();
        List<String> requestScopes = new ArrayList<String>();
        List<String> alreadyAuthedScopes = new ArrayList<>();

        // Any scope not typed "device", including unknown ones, is treated as an account scope.
        for (String scope : requestModel.getScopeNicks()) {
            requestScopes.add(scope);
            if ("device".equals(scopeTypeMap.get(scope))) {
                deviceScopes.add(scope);
            } else {
                accountScopes.add(scope);
            }
        }

        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        String accessToken = null;
        // Without a storage proxy nothing is removed, so every scope goes to the server check and
        // no access token is reused.
        if (storageProxy != null) {
            //移除已经授权的device scope
            for (String scope : deviceScopes) {
                // A device scope counts as granted only when the stored value is exactly "1".
                if ("1".equals(RVProxy.get(KVStorageProxy.class)
                        .getString(TRVOpenAuthHelper.getAuthAppkey(appModel)
                                , TRVOpenAuthHelper.buildPermissionKey(app, null, scope)))) {
                    requestScopes.remove(scope);
                    alreadyAuthedScopes.add(scope);
                }
            }


            // Scene-level grants with status true are dropped from the request but not added to
            // alreadyAuthedScopes.
            if (params != null) {
                if (!TextUtils.isEmpty(params.getString("sceneCode"))) {
                    String sceneCode = params.getString("sceneCode");
                    resultModel.setSceneCode(sceneCode);
                    //获取场景授权的信息
                    String jsonStr = storageProxy.getString("", buildShareScopeLocalKey(sceneCode));
                    if (!TextUtils.isEmpty(jsonStr)) {
                        List<ScopeEntity> scopeEntities = JSON.parseArray(jsonStr, ScopeEntity.class);
                        if (scopeEntities != null && scopeEntities.size() > 0) {
                            for (int i = 0; i < scopeEntities.size(); i++) {
                                if (scopeEntities.get(i).isStatus()) {
                                    //去除不需要授权的scope
                                    requestScopes.remove(scopeEntities.get(i).getScope());
                                }
                            }
                        }
                    }
                }
            }

            //在端上检测有效期
            String accessTokenJson = storageProxy.getString(TRVOpenAuthHelper.getAuthAppkey(appModel),
                    TRVOpenAuthHelper.buildPermissionKey(app, TRVOpenAuthHelper.getAuthAppkey(appModel) + "token"));
            // Only a non-empty, unexpired token is reused. Any other stored token clears the local
            // user auth.
            if (!TextUtils.isEmpty(accessTokenJson)) {
                JSONObject object = JSON.parseObject(accessTokenJson);
                String accessTokenLocal = object.getString("accessToken");
                // Compared with System.currentTimeMillis(), so the value is epoch milliseconds.
                long expirationTime = object.getLong("expirationTime");

                if (!TextUtils.isEmpty(accessTokenLocal) && expirationTime > System.currentTimeMillis()) {
                    accessToken = accessTokenLocal;
                    for (String scope : accountScopes) {
                        if (TextUtils.equals("true", RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel)
                                , TRVOpenAuthHelper.buildPermissionKey(app, scope + "scope")))) {
                            //去除已经授权的scope
                            requestScopes.remove(scope);
                            alreadyAuthedScopes.add(scope);
                        }
                    }
                } else {
                    TRVOpenAuthHelper.clearLocalUserAuth(app);
                }
            }


            //移除已经授权的scope
            for (String scope : accountScopes) {
                if (TextUtils.equals("true", RVProxy.get(KVStorageProxy.class).getString(TRVOpenAuthHelper.getAuthAppkey(appModel)
                        , TRVOpenAuthHelper.buildPermissionKey(app, scope + "scope")))) {
                    //去除已经授权的scope
                    requestScopes.remove(scope);
                    alreadyAuthedScopes.add(scope);
                }
            }
        }

        //如果没有非授权的scope，直接回调成功，不然有mtop请求
        resultModel.setAuthExecuteResult(new AuthExecuteResultModel());
        // The ext info carries the reused local token, if there is one, to the caller.
        Map<String, String> exextBundle = resultModel.getAuthExecuteResult().getExtInfo();
        if (exextBundle == null) {
            exextBundle = new HashMap<>();
        }
        if (!TextUtils.isEmpty(accessToken)) {
            exextBundle.put("accessToken", accessToken);
        }
        resultModel.getAuthExecuteResult().setExtInfo(exextBundle);

        // Every scope was covered locally, so success reports the full original scope list.
        if (requestScopes.size() == 0) {
            resultModel.setSuccess(true);
            resultModel.setCanSkipAuth(true);
            resultModel.getAuthExecuteResult().setSuccessScopes(requestModel.getScopeNicks());
            return resultModel;
        }

        SendMtopParams sendMtopParams = new SendMtopParams(appModel.getAppId(), app.getStartParams());
        sendMtopParams.addData("mainAppId", appModel.getAppId());
        sendMtopParams.addData("invokerAppId", appModel.getAppId());
        // Only the scopes still unresolved are sent, as a JSON array.
        sendMtopParams.addData("scopeNames", JSON.toJSONString(requestScopes));


        sendMtopParams.api = "mtop.taobao.openlink.miniapp.auth.check.alert";
        sendMtopParams.needLogin = true;
        sendMtopParams.v = "1.0";
        sendMtopParams.addData("authChannel", "getAuthorize");
        if (params != null) {
            if (!TextUtils.isEmpty(params.getString("sceneCode"))) {
                sendMtopParams.addData("sceneCode", params.getString("sceneCode"));
            }
            AppPermissionUtils.addSiteParams(sendMtopParams, app, params.getString("accountSite"));
        }
        SendMtopResponse sendMtopResponse = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
        if (sendMtopResponse.success) {
            // The body is decoded as UTF-8. An empty body returns the model with the local ext
            // info and without setting success.
            String result = new String(sendMtopResponse.data, Charset.forName("UTF-8"));
            if (!TextUtils.isEmpty(result)) {
                AppAuthUtils.addAuthApp(app);
                JSONObject object = JSON.parseObject(result);
                JSONObject resultJo = object.getJSONObject("data");
                String accessTokenNew = resultJo.getString("accessToken");
                String expirationTime = resultJo.getString("expirationTime");
                // This replaces the earlier execute result. Its ext info still holds the local
                // token, not accessTokenNew, which is only persisted.
                resultModel.setAuthExecuteResult(new AuthExecuteResultModel());
                exextBundle = resultModel.getAuthExecuteResult().getExtInfo();
                if (exextBundle == null) {
                    exextBundle = new HashMap<>();
                }
                if (!TextUtils.isEmpty(accessToken)) {
                    exextBundle.put("accessToken", accessToken);
                }
                resultModel.getAuthExecuteResult().setExtInfo(exextBundle);

                // Persisted only when both fields are present. The expiry is stored as a string
                // and read back with getLong above.
                if (!TextUtils.isEmpty(accessTokenNew) && !TextUtils.isEmpty(expirationTime)) {
                    JSONObject object2 = new JSONObject();
                    object2.put("accessToken", accessTokenNew);
                    object2.put("expirationTime",expirationTime);
                    RVProxy.get(KVStorageProxy.class).putString(TRVOpenAuthHelper.getAuthAppkey(app)
                            , TRVOpenAuthHelper.buildPermissionKey(app, TRVOpenAuthHelper.getAuthAppkey(app) + "token")
                            , object2.toJSONString());
                }
                boolean showAlert = resultJo.getBoolean("showAlert");

                String authType = resultJo.getString("authType");
                // In a platform share scene, the scopes are recorded as false under the scene
                // code, both globally and per app. Otherwise the server's per-scope values are
                // cached for non-device scopes.
                if (!TextUtils.isEmpty(authType) && "platform".equals(authType) && resultJo.getBoolean("isShareScene") && !TextUtils.isEmpty(resultModel.getSceneCode())) {
                    resultModel.setShareScene(true);
                    TRVOpenAuthHelper.updateSceneCodeScopes(requestModel.getScopeNicks(), resultModel.getSceneCode(), "platform", false);
                    updateSceneCodeScopesWithAppId(appModel.getAppId(), requestModel.getScopeNicks(), resultModel.getSceneCode(), false);
                } else {
                    JSONObject scopes = resultJo.getJSONObject("scopes");
                    if (scopes != null) {
                        Set<String> keys = scopes.keySet();
                        for (String key : keys) {
                            if (!"device".equals(scopeTypeMap.get(key)) && scopes.get(key) != null) {
                                // String.valueOf turns a boolean true into "true", which is the
                                // value the local checks above compare against.
                                RVProxy.get(KVStorageProxy.class).putString(TRVOpenAuthHelper.getAuthAppkey(app)
                                        , TRVOpenAuthHelper.buildPermissionKey(app, key + "scope")
                                        , String.valueOf(scopes.get(key)));
                            }
                        }
                    }
                }

                // Alert path: fill in the dialog content, then drop scopes the server reports as
                // already true.
                if (showAlert) {
                    JSONObject scopes = resultJo.getJSONObject("scopes");
                    JSONObject alertInfo = resultJo.getJSONObject("alertInfo");
                    resultModel.setSuccess(true);
                    resultModel.setAuthContentResult(new AuthContentResultModel());
                    resultModel.getAuthContentResult().setAppName(alertInfo.getString("appName"));
                    resultModel.getAuthContentResult().setAppLogoLink(alertInfo.getString("appLogoLink"));
                    resultModel.getAuthContentResult().setAgreements(new ArrayList<AuthAgreementModel>());
                    resultModel.getAuthContentResult().setIsvAgent(false);
                    String appAlias = alertInfo.getString("appAlias");
                    if (!TextUtils.isEmpty(appAlias)) {
                        Map<String, String> extInfo = resultModel.getAuthContentResult().getExtInfo();
                        if (extInfo == null) {
                            extInfo = new HashMap<>();
                        }
                        extInfo.put("appAlias", appAlias);
                        resultModel.getAuthContentResult().setExtInfo(extInfo);
                    }
                    List<String> authTextList = JSONUtils.toStringArray(alertInfo.getJSONArray("authTextList"));
                    resultModel.getAuthContentResult().setAuthText(authTextList);
                    resultModel.getAuthContentResult().setSuccess(true);
                    JSONArray agreements = alertInfo.getJSONArray("agreements");
                    if (agreements != null) {
                        int length = agreements.size();
                        for (int i = 0; i < length; i++) {
                            AuthAgreementModel model = new AuthAgreementModel();
                            model.setLink(agreements.getJSONObject(i).getString("link"));
                            model.setName(agreements.getJSONObject(i).getString("name"));
                            resultModel.getAuthContentResult().getAgreements().add(model);
                        }
                    }


                    //如果新请求的数据中存在已经授权的scope，去除已经授权的scope
                    Set<String> keys = scopes.keySet();
                    for (String scope : keys) {
                        if (scopes.getBoolean(scope)) {
                            requestScopes.remove(scope);
                        }
                    }


                    // The server covered the rest, so the alert is not needed and the auth is
                    // skipped.
                    if (requestScopes.size() == 0) {
                        resultModel.setSuccess(true);
                        resultModel.setCanSkipAuth(true);
                        resultModel.getAuthExecuteResult().setSuccessScopes(requestModel.getScopeNicks());
                        return resultModel;
                    }

                    //设置本地并新授权的scopes
                    resultModel.setAlreadyAuthedScopeNicks(alreadyAuthedScopes);
                    resultModel.setRequestScopeNicks(requestScopes);
                    resultModel.setScopeTypeMap(scopeTypeMap);
                } else {
                    // No alert is needed, so all originally requested scopes are reported as
                    // successful.
                    resultModel = buildSuccessResultModel(resultModel, requestModel.getScopeNicks());
                }
                return resultModel;
            }
            return resultModel;
        }
        // On failure, every originally requested scope is reported as an error, not just the
        // remaining ones.
        resultModel = buildErrorResultModel(resultModel, sendMtopResponse.errorCode, sendMtopResponse.errorMsg, requestModel.getScopeNicks());
        return resultModel;

    }

    /**
     * Key shape is "<userId>_key_<sceneCode>". Scene-level grants are read through this key above.
     */
    public static String buildShareScopeLocalKey(String sceneCode) {
        return RVProxy.get(RVAccountService.class).getUserId(null) + "_key_" + sceneCode;
    }

    private static AuthSkipResultModel buildSuccessResultModel(AuthSkipResultModel resultModel, List<String> scopeNicks) {
        resultModel.setSuccess(true);
        resultModel.setCanSkipAuth(true);
        resultModel.setAuthExecuteResult(new AuthExecuteResultModel());
        resultModel.getAuthExecuteResult().setSuccessScopes(scopeNicks);
        return resultModel;
    }

    /**
     * Drops the whole per-app scene record for every scene code.
     */
    public static void clearSceneCodeScopeWithAppId(String appId) {
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        if (storageProxy != null) {
            storageProxy.remove(appId, TRVInnerAuthHelper.buildAppIdShareScopeLocalKey(appId));
        }
    }

    /**
     * Writes flag v for each scope into the stored entry with the same scene code. If a stored
     * list exists but has no matching entry, or that entry has no dataKeyDiffs, nothing is added
     * and the list is written back as read. With nothing stored, a new list holding only this
     * entry is saved. An empty authList gives an entry without dataKeyDiffs.
     */
    public static void updateSceneCodeScopesWithAppId(String appId, List<String> authList, String sceneCode,
                                                      boolean v) {
        SceneScopeEntity entity = new SceneScopeEntity();
        entity.sceneCode = sceneCode;

        if (authList != null && authList.size() > 0) {
            Map<String, Boolean> keyDiffs = new HashMap<>();
            for (String scope : authList) {
                keyDiffs.put(scope, v);
            }
            entity.dataKeyDiffs = keyDiffs;
        }

        String jsonStr = RVProxy.get(KVStorageProxy.class).getString(appId, TRVInnerAuthHelper.buildAppIdShareScopeLocalKey(appId));

        if (!TextUtils.isEmpty(jsonStr)) {
            List<SceneScopeEntity> list = JSON.parseArray(jsonStr, SceneScopeEntity.class);
            if (list != null && list.size() > 0) {
                for (SceneScopeEntity entity1 : list) {
                    if (entity.sceneCode.equals(entity1.sceneCode)) {
                        if (entity1.dataKeyDiffs != null && entity.dataKeyDiffs != null) {
                            Set<String> set = entity.dataKeyDiffs.keySet();
                            for (String key : set) {
                                entity1.dataKeyDiffs.put(key, entity.dataKeyDiffs.get(key));
                            }
                        }
                    }
                }
            }
            RVProxy.get(KVStorageProxy.class).putString(appId, TRVInnerAuthHelper.buildAppIdShareScopeLocalKey(appId), JSON.toJSONString(list));
        } else {
            List<SceneScopeEntity> list = new ArrayList<>();
            list.add(entity);
            RVProxy.get(KVStorageProxy.class).putString(appId, TRVInnerAuthHelper.buildAppIdShareScopeLocalKey(appId), JSON.toJSONString(list));
        }
    }
}
