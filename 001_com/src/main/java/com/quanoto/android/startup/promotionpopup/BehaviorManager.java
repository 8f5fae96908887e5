/*
 * Turns user behaviours into server-driven promotion popups. trigger drops a call if the user is
 * logged out, if it comes within 200 ms of the last accepted call, or if the remote switch is off.
 * Otherwise the scene rules are fetched once, while the cache is empty, and the scene whose id
 * equals the behaviour id is chosen. A hit request is then sent for that scene. The returned
 * Action is tagged with its scene and queued, and doAction shows the first queued action allowed
 * on the current page as a foreground push event. sceneCache and actionQueue hold state across
 * calls on the single instance.
 */
package com.quanoto.android.startup.promotionpopup;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.taobao.quatavio.agoo.PushModel;
import com.quanoto.android.miaojie_compat.push.NotificationPopWindowManager;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.promotionpopup.event.PushForgroundEvent;
import com.quanoto.android.startup.promotionpopup.model.Action;
import com.quanoto.android.startup.promotionpopup.model.PersonalModel;
import com.quanoto.android.startup.promotionpopup.model.Scene;
import com.quanoto.android.startup.promotionpopup.request.TouchHitRequest;
import com.quanoto.android.startup.promotionpopup.request.TouchRulesRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Description：用户行为管理类, 单例
 */
public class BehaviorManager {

    private static final String TAG = "BehaviorManager";

    /**
     * Actions from hit responses that are waiting for a page they may appear on; doAction consumes
     * them one per call.
     */
    private LinkedList<Action> actionQueue;
    private Context mContext;

    /**
     * Filled from the rules response and refetched only while empty, so once loaded every later
     * trigger reuses the same rules.
     */
    private List<Scene> sceneCache = new ArrayList<>();

    public static BehaviorManager instance;

    private BehaviorManager(Context aContext) {
        mContext = aContext;
        actionQueue = new LinkedList();
    }


    /**
     * Created lazily, so the context from the first call is the one kept and later contexts are
     * ignored.
     */
    public static BehaviorManager getInstance(Context context) {
        if (instance == null) {
            instance = new BehaviorManager(context);
        }
        return instance;
    }

    /**
     * Time in milliseconds of the last trigger that passed every gate, used for the 200 ms
     * throttle.
     */
    private long triggerTime;


    public void trigger(final BehaviorType behaviorType) {
        // A null login result is not Boolean.FALSE, so it gets past this check.
        Boolean isLogin = MegaUser.createInstance().isLogin().getData();
        if (Boolean.FALSE.equals(isLogin)) {
            return;
        }
        // For example, with triggerTime at 1000 a call at 1150 is dropped and a call at 1200 goes
        // on. The timestamp only moves once the config check below passes.
        if (System.currentTimeMillis() - triggerTime < 200) {
            return;
        }
        // The feature is off unless the remote config value OPEN_BEHAVIOR is exactly "1"; the
        // default is "0".
        String openBehavior = OrangeUtils.getConfig("OPEN_BEHAVIOR", "0");
        if (!"1".equals(openBehavior)) {
            return;
        }

        triggerTime = System.currentTimeMillis();
        preprocess(behaviorType);
    }


    private void preprocess(final BehaviorType behavior) {
        if (sceneCache.size() == 0) {
            TouchRulesRequest.Companion.sendRequest(new IMegaMTOPRequestDataEvents() {
                @Override
                public void onError(ErrorResult errorResult) {
                    IMegaMTOPRequestDataEvents.super.onError(errorResult);
                }

                @Override
                public void onReceiveData(MTOPReceiveDataResult result) {
                    // result.data is serialised back to JSON so its "data" field can be parsed as
                    // a list of Scene.
                    JSONObject rootObj = JSONObject.parseObject(JSON.toJSONString(result.data));
                    String dataStr = rootObj.getString("data");
                    List<Scene> scenes = JSONArray.parseArray(dataStr, Scene.class);
                    // Clearing before addAll makes the response replace the cache rather than add
                    // to it.
                    sceneCache.clear();
                    sceneCache.addAll(scenes);
                    // The behaviour that caused the fetch is matched once rules arrive. The error
                    // and failure callbacks only delegate, so that behaviour is then dropped.
                    touchScene(behavior);
                }

                @Override
                public void onFailure(MTOPReceiveDataResult result) {
                    IMegaMTOPRequestDataEvents.super.onFailure(result);

                }
            });
        } else {
            touchScene(behavior);
        }
    }

    private void touchScene(BehaviorType behavior) {
        Scene scene = findTouchableScene(behavior);
        if (scene != null) {
            getData(scene, behavior);
        }
    }


    /**
     * 找到符合当前行为的场景
     */
    private Scene findTouchableScene(BehaviorType behaviorType) {
        if (behaviorType == null || sceneCache == null) {
            return null;
        }

        // The first scene whose id equals the behaviour id wins. For example, IntoMallPage
        // ("10003") selects the scene with id "10003"; null entries are skipped.
        for (Scene scene : sceneCache) {
            if (scene == null) {
                continue;
            }
            if (TextUtils.equals(scene.id, behaviorType.id)) {
                return scene;
            }
        }
        return null;

    }


    /**
     * 根据符合规则的场景，获取下发的数据
     */
    private void getData(final Scene scene, final BehaviorType behaviorType) {
        if (scene != null) {
            //记录此规则已触发
            HashMap<String, String> params = new HashMap<>();
            // String concatenation turns a null desc or id into the text "null" rather than
            // failing.
            params.put("activityTrigDesc", "" + scene.desc);
            params.put("activityTrigRule", "" + behaviorType.id);
            NotificationPopWindowManager.UT_Notification_Custom("RuleTrig", params);
        }

        TouchHitRequest request = new TouchHitRequest();
        request.setRuleId(behaviorType.id);
        // The page name is the ENV_APP_HOST environment value followed by the current page name.
        // That name is the page URL path for MJMainActivity and the class name otherwise.
        request.setPageName(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + ActivityHelper.getCurrentPageName());
        request.setMallId(PersonalModel.getInstance().getLastVisitMallId() + "");
        request.sendRequest(new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult result) {
                JSONObject rootObj = JSONObject.parseObject(JSON.toJSONString(result.data));
                String dataStr = rootObj.getString("data");
                // success is false when the key is absent.
                boolean success = rootObj.containsKey("success") && rootObj.getBoolean("success");
                // If "data" holds no action, nothing is queued and no status event is recorded.
                Action action = JSONObject.parseObject(dataStr, Action.class);
                if (action != null) {
                    // The scene is attached so doAction can report its desc and id when the popup
                    // fires.
                    action.scene = scene;
                    actionQueue.add(action);
                    // The action is tried at once; if the current page is not allowed it stays
                    // queued for a later doAction call.
                    doAction();

                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("successStatus", String.valueOf(success));
                        map.put("activityTrigRule", behaviorType.id + "");
                        map.put("activityTrigDesc", scene.desc + "");
                        if (!TextUtils.isEmpty(action.url)) {
                            map.put("url",action.url);
                        }
                        NotificationPopWindowManager.UT_Notification_Custom("RuleTrigStatus", map);//添加一条记录
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onFailure(MTOPReceiveDataResult result) {
                IMegaMTOPRequestDataEvents.super.onFailure(result);

            }
        });
    }


    /**
     * Synchronized so that concurrent callers do not walk and change actionQueue at the same time.
     */
    public synchronized void doAction() {
        if (actionQueue == null) {
            return;
        }

        String currentPageName = ActivityHelper.getCurrentPageName();

        // Only the first queued action allowed on the current page is handled per call; actions
        // for other pages stay queued in order.
        for (Action action : actionQueue) {
            if (isCurPageLegal(currentPageName, action)) {
                // Only prompt modes 1 and 2 produce a popup. An allowed action with any other mode
                // is still removed below without being shown.
                if (action.promptMode == 1
                        || action.promptMode == 2) {
                    PushModel pushModel = new PushModel();
                    pushModel.title = action.title;
                    pushModel.text = action.text;
                    pushModel.showCustomTitle = true;
                    pushModel.url = action.url;
                    pushModel.largeIcon = action.largeIcon;
                    pushModel.eventType = action.eventType;
                    pushModel.promptMode = action.promptMode;
                    pushModel.btnText = action.btn;
                    pushModel.extraInfo.put("snapshotId", String.valueOf(action.snapshotId));
                    pushModel.extraInfo.put("sendCouponChannel", String.valueOf(action.sendCouponChannel));
                    pushModel.extraInfo.put("num", String.valueOf(1));
                    if (TextUtils.isEmpty(pushModel.trackScene)) {
                        pushModel.trackScene = "InnerContact";
                    }
                    // The popup is not shown here; it is handed to EventBus subscribers as a
                    // PushForgroundEvent.
                    EventBus.getDefault().post(new PushForgroundEvent(pushModel));

                    try {
                        //添加一条记录(该行为将触发弹窗)
                        HashMap<String, String> contextMap = new HashMap<>();
                        contextMap.put("urlPage", currentPageName);
                        contextMap.put("activityTrigDesc", action.scene.desc);
                        contextMap.put("activityTrigRule", action.scene.id);
                        if (!TextUtils.isEmpty(action.url)) {
                            contextMap.put("url",action.url);
                        }
                        NotificationPopWindowManager.UT_Notification_Custom("RuleTrigPage", contextMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Removing during the for-each is only tolerated because break leaves the loop
                // before the iterator is used again.
                actionQueue.remove(action);
                break;
            }

        }
    }


    /**
     * True only when the page equals one whole entry of legalPage. A null or empty page never
     * matches.
     */
    private boolean isCurPageLegal(String curPage, Action action) {
        // getCurrentPageName returns an empty string when there is no top activity, so no queued
        // action is shown then.
        if (curPage == null) {
            return false;
        }

        String showOnlyPageName = curPage;
        if (!TextUtils.isEmpty(showOnlyPageName) && action.legalPage != null && action.legalPage.contains(showOnlyPageName)) {
            return true;
        }
        return false;
    }


}
