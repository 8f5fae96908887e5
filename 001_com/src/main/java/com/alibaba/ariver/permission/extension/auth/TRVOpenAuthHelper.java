package com.alibaba.ariver.permission.extension.auth;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where an app's authorizations are kept: the store group of an app is its id; account grants and
 * the access token are kept per signed-in user, device grants per device.
 */
public class TRVOpenAuthHelper {

    /** The scope types ("device" or account) the app itself declares: none are declared in an app model here. */
    public static Map<String, String> getScopeTypeMap(AppModel appModel, List<String> scopeNicks, String isvAppId) {
        return new HashMap<>();
    }

    public static String getAuthAppkey(AppModel appModel) {
        return appModel == null ? null : appModel.getAppId();
    }

    public static String getAuthAppkey(App app) {
        return app == null ? null : app.getAppId();
    }

    /** The user's key of an app's stored authorization: "<userId>_key_<appId><key>". */
    public static String buildPermissionKey(App app, String key) {
        return RVProxy.get(RVAccountService.class).getUserId(null) + "_key_" + getAuthAppkey(app) + key;
    }

    /** The key of a grant for the given user, or for the device when the user is null: "[<userId>_]<appId>_<scope>". */
    public static String buildPermissionKey(App app, String userId, String scope) {
        return (userId == null ? "" : userId + "_") + getAuthAppkey(app) + "_" + scope;
    }

    /** Forgets the user's access token of the app, so its account scopes are checked with the server again. */
    public static void clearLocalUserAuth(App app) {
        RVProxy.get(KVStorageProxy.class).remove(getAuthAppkey(app), buildPermissionKey(app, getAuthAppkey(app) + "token"));
    }

    /**
     * Records the scopes of a share scene as granted (v) or not for the user, keyed by scene code;
     * scopes already recorded for the scene take the new value. Nothing reads the auth type back,
     * so it is not stored.
     */
    public static void updateSceneCodeScopes(List<String> scopes, String sceneCode, String authType, boolean v) {
        if (TextUtils.isEmpty(sceneCode) || scopes == null) {
            return;
        }
        KVStorageProxy storage = RVProxy.get(KVStorageProxy.class);
        String key = TRVInnerAuthHelper.buildShareScopeLocalKey(sceneCode);
        String stored = storage.getString("", key);
        List<ScopeEntity> entities = TextUtils.isEmpty(stored) ? null : JSON.parseArray(stored, ScopeEntity.class);
        if (entities == null) {
            entities = new ArrayList<>();
        }
        for (String scope : scopes) {
            ScopeEntity entity = null;
            for (ScopeEntity e : entities) {
                if (scope.equals(e.getScope())) {
                    entity = e;
                    break;
                }
            }
            if (entity == null) {
                entity = new ScopeEntity();
                entity.setScope(scope);
                entities.add(entity);
            }
            entity.setStatus(v);
        }
        storage.putString("", key, JSON.toJSONString(entities));
    }
}
