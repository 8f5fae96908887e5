/*
 * Turns in-app behaviors into on-screen prompts for logged-in users. trigger filters the calls,
 * preprocess loads the scene list once, and touchScene picks the scene whose id equals the
 * behavior's id. getData then asks the server whether that rule hits for the current page and
 * mall. Each returned Action is queued, and doAction shows the first one whose allowed pages
 * include the current page by posting a PushForgroundEvent, then drops it. The singleton's scene
 * cache, action queue and last trigger time are shared by all calls, and both server calls finish
 * asynchronously in Mtop callbacks.
 */
package com.taobao.quatavio.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.agoo.NotificationPopWindowManager;
import com.taobao.quatavio.agoo.PushForgroundEvent;
import com.taobao.quatavio.agoo.PushModel;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class BehaviorManager {
    private static final String TAG = "BehaviorManager";
    /**
     * Created on the first getInstance call; the Context passed then is kept, and contexts passed
     * later are ignored.
     */
    public static BehaviorManager instance;
    private Context mContext;
    /**
     * Actions received but not yet consumed. Each doAction call removes at most one; actions not
     * allowed on the current page wait for a later call.
     */
    private LinkedList<Action> actionQueue;
    /**
     * Filled from the rules response. While it has entries, preprocess never fetches the rules
     * again; while it is empty, every trigger that passes the gates fetches them.
     */
    private List<Scene> sceneCache = new ArrayList<>();
    /**
     * Time of the last trigger that passed every gate, used for the 200 ms debounce.
     */
    private long triggerTime;

    private BehaviorManager(Context context) {
        mContext = context;
        actionQueue = new LinkedList<>();
    }

    /**
     * Linear scan that returns the first cached scene whose id equals the behavior's id string;
     * for example, IntoMallPage matches a scene with id "10003". Returns null when bt is null or
     * nothing matches.
     */
    private Scene findTouchableScene(BehaviorType bt) {
        if (bt == null) {
            return null;
        }
        List<Scene> sceneList = sceneCache;
        if (sceneList != null) {
            for (Scene scene : sceneList) {
                if (scene != null) {
                    if (TextUtils.equals(scene.id, bt.id)) {
                        return scene;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reports the trigger, then sends the hit query with the rule id, the current page name and
     * the last visited mall. On API success the reply becomes an Action that is tagged with its
     * scene, queued, and offered to doAction straight away so it shows at once if the current page
     * allows it. Replies that fail or carry no action are dropped.
     */
    private void getData(final Scene s, final BehaviorType behavior) {

        if (s != null) {
            Map<String, String> map = new HashMap<String, String>();
            // Appending "" turns a null desc into the text "null" instead of failing.
            map.put("activityTrigDesc", s.desc + "");
            map.put("activityTrigRule", behavior.id + "");
            NotificationPopWindowManager.UT_Notification_Custom("RuleTrig", map);
        }
        MJLogUtil.logD(TAG, "getData: behaviorID = " + behavior.id);
        TouchHitRequest request = new TouchHitRequest();
        request.ruleId = behavior.id;
        request.pageName = ActivityHelper.getCurrentPageName();
        // The mall id is sent as its decimal text form.
        request.mallId = PersonalModel.getInstance().getLastVisitMallId() + "";


        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                MtopResponse response = event.getMtopResponse();
                if (response.isApiSuccess()) {
                    // The body's top-level "data" object holds the action under its own "data" key
                    // and an optional "success" flag.
                    String result = new String(response.getBytedata());
                    JSONObject object = JSON.parseObject(result).getJSONObject("data");
                    Action action = object.getObject("data", Action.class);
                    // A missing "success" key counts as false.
                    boolean success = object.containsKey("success") && object.getBoolean("success");
                    if (action != null) {
                        action.scene = s;
                        actionQueue.add(action);
                        // The action is queued before doAction runs, so doAction can pick this
                        // action or an older one that is now allowed on the current page.
                        doAction();
                        try {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("successStatus", String.valueOf(success));
                            map.put("activityTrigRule", behavior.id + "");
                            map.put("activityTrigDesc", s.desc + "");
                            if (!TextUtils.isEmpty(action.url)) {
                                map.put("url", action.url);
                            }
                            NotificationPopWindowManager.UT_Notification_Custom("RuleTrigStatus", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MJLogUtil.tlogE(TAG, "RuleTrigStatus error!");
                        }
                    }
                }
            }
        }).asyncRequest();
    }

    public static BehaviorManager getInstance(Context context) {
        if (instance == null) {
            instance = new BehaviorManager(context);
        }
        return instance;
    }

    /**
     * True only for a non-empty curUrl that equals one whole entry of the list, e.g. "[Home,
     * MallDetail]" holds "MallDetail" but not "Mall".
     */
    private boolean isCurPageLegal(String curUrl, Action action) {
        MJLogUtil.logD(TAG, "isCurPageLegal , " + action.toString());
        if (curUrl == null) {
            return false;
        } else {
            boolean legal = false;
            if (!TextUtils.isEmpty(curUrl)) {
                if (action.legalPage != null && action.legalPage.contains(curUrl)) {
                    legal = true;
                }
            }
            return legal;
        }
    }

    /**
     * Callers need the scene list before matching. If the cache is empty, it is fetched first and
     * matching runs in the success callback; if the fetch fails, this behavior is dropped.
     */
    private void preprocess(final BehaviorType behavior) {
        MJLogUtil.logD(TAG, "preprocess: behaviorID = " + behavior.id);
        if (sceneCache.size() == 0) {
            Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(new TouchRulesRequest(), Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent event, Object o) {
                    MtopResponse response = event.getMtopResponse();
                    if (response.isApiSuccess()) {
                        String result = new String(response.getBytedata());
                        // The scenes sit in the "data" array inside the top-level "data" object.
                        // The array is turned back into JSON text so fastjson can map it to a list
                        // of Scene.
                        JSONArray array = JSON.parseObject(result).getJSONObject("data").getJSONArray("data");
                        String json = array.toJSONString();
                        List<Scene> scenes = JSON.parseArray(json, Scene.class);
                        // Clearing first means that if two fetches both finish, the cache holds
                        // one list rather than both joined together.
                        sceneCache.clear();
                        sceneCache.addAll(scenes);
                        touchScene(behavior);
                    }
                }
            }).asyncRequest();
        } else {
            touchScene(behavior);
        }
    }

    /**
     * Sends the hit query only when a cached scene matches; otherwise the behavior is ignored.
     */
    private void touchScene(BehaviorType behavior) {
        Scene hitScene = findTouchableScene(behavior);
        if (hitScene == null) {
            return;
        }
        getData(hitScene, behavior);
    }

    /**
     * Synchronized so callers take turns scanning and removing from the shared queue.
     */
    public synchronized void doAction() {

        MJLogUtil.logD(TAG, "doAction");
        if (actionQueue == null) {
            return;
        }
        // Read once so that every queued action is checked against the same page.
        String urlPage = ActivityHelper.getCurrentPageName();
        for (Action action : actionQueue) {
            // The first legal action in queue order is consumed, whatever its prompt mode.
            if (isCurPageLegal(urlPage, action)) {
                if (action.promptMode == 1||action.promptMode==2) {
                    PushModel pushModel = new PushModel();
                    pushModel.title = action.title;
                    pushModel.text = action.text;
                    pushModel.showCustomTitle = true;
                    pushModel.url = action.url;
                    pushModel.largeIcon = action.largeIcon;
                    pushModel.eventType = action.eventType;
                    pushModel.promptMode = action.promptMode;
                    pushModel.btnText = action.btn;
                    // String.valueOf turns a null id or channel into the text "null".
                    pushModel.extraInfo.put("snapshotId", String.valueOf(action.snapshotId));
                    pushModel.extraInfo.put("sendCouponChannel", String.valueOf(action.sendCouponChannel));
                    pushModel.extraInfo.put("num", String.valueOf(1));

                    if (TextUtils.isEmpty(pushModel.trackScene)) {
                        pushModel.trackScene = "InnerContact";
                    }
                    EventBus.getDefault().post(new PushForgroundEvent(pushModel));
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("urlPage", urlPage);
                        map.put("activityTrigDesc", action.scene.desc);
                        map.put("activityTrigRule", action.scene.id);
                        if (!TextUtils.isEmpty(action.url)) {
                            map.put("url", action.url);
                        }

                        NotificationPopWindowManager.UT_Notification_Custom("RuleTrigPage", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MJLogUtil.tlogE(TAG, "RuleTrigPage error!");
                    }
                }
                // Returning right after the removal is required: going on with the for-each loop
                // after changing the list would throw ConcurrentModificationException.
                actionQueue.remove(action);
                return;
            }
        }
    }

    /**
     * The gates run in this order: login, then a 200 ms debounce, then the remote switch.
     * triggerTime is updated only when all of them pass. Example: a trigger passes at t=1000; one
     * at t=1150 is dropped (150 < 200); one at t=1250 passes (250).
     */
    public void trigger(BehaviorType behavior) {
        if (!UserLoginInfo.getInstance().isLogin()) {
            return;
        }
        if (System.currentTimeMillis() - triggerTime < 200) {
            return;
        }
        // The feature is off by default ("0"); any value other than exactly "1" turns it off.
        String config = OrangeConfigUtil.getConfig("OPEN_BEHAVIOR", "0");
        if (!"1".equals(config)) {
            return;
        }
        triggerTime = System.currentTimeMillis();
        MJLogUtil.logD(TAG, "trigger: behaviorID = " + behavior.id);
        preprocess(behavior);
    }
}
