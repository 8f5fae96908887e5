/*
 * Wires cross-component rules in an Ultron data context. dealAllRules gathers each rendered
 * component's 'rules' entries, tags each one with its owner as targetKey, and groups them by the
 * component named at the start of the condition's ${...} path. It then appends each group to that
 * publisher component's 'subscribeRules'. Later, meetRules evaluates a publisher's subscribed
 * conditions against its own data, and updateTrigger merges each matching rule's target.fields
 * into the component named by targetKey.
 */
package com.alibaba.android.halo.base.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * @Title: RulesUtil
 * @Description: rules 规则解析
 */
public class RulesUtil {
    public static final String TAG = "RulesUtil";
    public static final String RULES = "rules";
    public static final String FIELDS = "fields";
    public static final String CONDITION = "condition";
    public static final String TARGET = "target";
    public static final String TARGET_KEY = "targetKey";

    public static final String SUBSCRIBER_RULES = "subscribeRules";

    public static void dealAllRules(DMContext dmContext) {
        RulesMap rulesMap = new RulesMap();
        for (Map.Entry<String, DMComponent> component : dmContext.getRenderComponentMap().entrySet()) {
            // Components without a rules array yield an empty map and are skipped.
            RulesMap rules = getRules(component.getKey(), component.getValue());
            if (rules.isEmpty()) {
                continue;
            }
            for (Map.Entry<String, JSONArray> entry : rules.entrySet()) {
                // RulesMap.put appends, so rules from different owners watching the same publisher
                // collect under one key.
                rulesMap.put(entry.getKey(), entry.getValue());
            }
        }
        if (rulesMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, DMComponent> component : dmContext.getRenderComponentMap().entrySet()) {
            // Groups whose publisher key names no rendered component are dropped.
            if (rulesMap.containsKey(component.getKey())) {
                JSONArray jsonArray = rulesMap.get(component.getKey());
                JSONObject json = component.getValue().getData();
                addSubscribeRules(json, jsonArray);
            }
        }
    }


    /**
     * 获取所有的rules规则节点
     */
    public static RulesMap getRules(String key, IDMComponent component) {
        JSONArray rulesArray = component.getData().getJSONArray(RULES);
        if (rulesArray == null || rulesArray.isEmpty()) {
            return new RulesMap();
        }
        RulesMap rulesMap = new RulesMap();

        for (int i = 0; i < rulesArray.size(); i++) {
            JSONObject jsonObject = rulesArray.getJSONObject(i);
            // Writes targetKey into the component's own rule object, so the owner is still known
            // once the rule sits on another component.
            jsonObject.put(TARGET_KEY, key);
            String condition = jsonObject.getString(CONDITION);
            rulesMap.put(getSubscriber(condition), jsonObject);
        }
        return rulesMap;
    }

    /**
     * 阅读楼层依赖
     */
    public static String getSubscriber(String condition) {
        // Example: '${item_a.fields.x} > 2' becomes 'item_a.fields.x>2' and splits on '${' or '}'
        // into '', 'item_a.fields.x' and '>2'; the first dotted segment, 'item_a', is returned. A
        // condition must contain a ${...} reference.
        condition = condition.replaceAll("\\s*", "");
        String temp = condition.split("\\$\\{|\\}")[1];
        String subscribe = temp.split("\\.")[0];
        return subscribe;
    }

    /**
     * rules 条件是否满足
     */
    public static List<JSONObject> meetRules(IDMComponent publisher) {
        List<JSONObject> result = new ArrayList<>();
        JSONObject publisherData = publisher.getData();
        if (!publisherData.containsKey(SUBSCRIBER_RULES)) {
            return result;
        }
        JSONArray subscribeRules = publisherData.getJSONArray(SUBSCRIBER_RULES);
        for (int i = 0; i < subscribeRules.size(); i++) {
            JSONObject rule = subscribeRules.getJSONObject(i);
            String condition = rule.getString(CONDITION);
            // Data is wrapped under the publisher's key so that a path like item_a.fields.x
            // resolves from the publisher itself.
            JSONObject ruleData = new JSONObject();
            ruleData.put(publisher.getKey(), publisherData);
            if (CalculateRuleUtil.parseRules(ruleData, condition)) {
                result.add(rule);
            }
        }
        return result;
    }

    /**
     * 根据获取到的 rules 更新数据
     */
    public static void updateTrigger(DMContext dmContext, List<JSONObject> trigger) {
        if (trigger.isEmpty()) {
            return;
        }
        for (JSONObject rule : trigger) {
            for (Map.Entry<String, DMComponent> dmComponent : dmContext.getRenderComponentMap().entrySet()) {
                DMComponent component = dmComponent.getValue();
                Log.d(TAG, "getTrigger: " + component.getKey());
                // Every rule must carry targetKey, which getRules adds; each rendered component is
                // checked and logged for every rule.
                if (rule.getString(TARGET_KEY).equals(component.getKey())) {
                    JSONObject oldField = component.getFields();
                    JsonUtil.merge(oldField, rule.getJSONObject(TARGET).getJSONObject(FIELDS));
                    // The merged fields object is put back under 'fields' on the component's data.
                    component.getData().put(FIELDS, oldField);
                }
            }
        }
    }


    public static void addSubscribeRules(JSONObject targetItem, JSONArray rulesArray) {
        // Appends rather than replaces, so running dealAllRules again on the same data adds the
        // rules a second time.
        if (!targetItem.containsKey(SUBSCRIBER_RULES)) {
            targetItem.put(SUBSCRIBER_RULES, new JSONArray());
        }
        targetItem.getJSONArray(SUBSCRIBER_RULES).addAll(rulesArray);
    }

}
