/*
 * Builds an ActionDispatcher for one rendered widget that turns each UI action into the event
 * handlers its layout configures. The dispatcher looks up the handler list by action name, then on
 * Schedules.logic walks it. For each handler it turns optional comma-separated numbers from the
 * action's third argument into an int array, puts the widget's data and identifier into a context
 * object, and has LayoutProtocol build a new action. Map payloads are copied through a JSON round
 * trip, logged, and passed with the resolved EventHandler to the EventManager.
 */
package com.taobao.unit.center.viewcenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner.Schedules;
import com.taobao.message.lab.comfrm.inner2.CI;
import com.taobao.message.lab.comfrm.inner2.ClassPool;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.EventManager;
import com.taobao.message.lab.comfrm.inner2.LayoutProtocol;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;

import java.util.List;
import java.util.Map;

public class EventServiceImpl implements IEventService {

    /**
     * Each call yields a new dispatcher bound to this widget's layout, data and identifier, so a
     * dispatcher from an earlier bind keeps its old data.
     */
    @Override
    public ActionDispatcher createActionDispatcher(Context context, String identifier, LayoutInfo layoutInfo, Object data, EventManager eventManager) {
        ActionDispatcher actionDispatcher = new ActionDispatcher() {
            @Override
            public void dispatch(Action action) {
                // Without an event manager or an eventHandler map there is nowhere to send the
                // action, so it is dropped silently.
                if (eventManager == null || layoutInfo == null || layoutInfo.eventHandler == null) {
                    return;
                }
                // Handlers are keyed by action name, and a name with no entry is ignored.
                List<EventHandlerItem> eventHandlerItemList = layoutInfo.eventHandler.get(action.getName());
                if (eventHandlerItemList == null) {
                    return;
                }
                // The loop is posted to Schedules.logic instead of running inside dispatch, so
                // dispatch returns before any handler runs.
                Schedules.logic(new Runnable() {
                    @Override
                    public void run() {
                        for (EventHandlerItem handlerItem : eventHandlerItemList) {
                            // exportData stays null unless the action's "args" is an Object array
                            // with a String in slot 2.
                            int[] exportData = null;
                            Object object = action.getContext().get("args");
                            if (object instanceof Object[]) {
                                Object[] args = (Object[])object;
                                if (args != null && args.length > 2 && args[2] instanceof String) {
                                    String[] dataArgs = ((String) args[2]).split(",");
                                    if (dataArgs != null) {
                                        exportData = new int[dataArgs.length];
                                        int index = 0;
                                        // Entries failing isDigitsOnly are skipped without
                                        // advancing index, leaving zeros at the end: "3,x,5" gives
                                        // [3,5,0]. An empty entry passes isDigitsOnly but fails
                                        // parseInt, so its slot stays 0 while index advances:
                                        // "1,,3" gives [1,0,3].
                                        for (String arg : dataArgs) {
                                            if (TextUtils.isDigitsOnly(arg)) {
                                                try {
                                                    exportData[index] = Integer.parseInt(arg);
                                                } catch (NumberFormatException e) {
                                                }
                                                index++;
                                            }
                                        }
                                    }
                                }
                            }

                            // A fresh context per handler carries the widget data as "originData"
                            // plus its identifier; ViewCenterServiceImpl reads both back on
                            // refresh.
                            JSONObject contextData = new JSONObject();
                            contextData.put("originData", data);
                            contextData.put("identifier", identifier);

                            Action newAction = LayoutProtocol.buildEventAction(
                                    handlerItem, data, exportData, contextData);
                            if (newAction != null) {
                                EventHandler eventHandler = ClassPool.instance().getInstance(handlerItem.type, EventHandler.class, identifier);

                                Action postAction = newAction;

                                // The logged size is -1 for non-Map data, 0 for null data,
                                // otherwise the Map's entry count.
                                int actionDataSize = -1;
                                if (postAction.getData() != null) {
                                    if (postAction.getData() instanceof Map) {
                                        // Serialising the Map and parsing it back gives the
                                        // handler a separate JSONObject; the name and context are
                                        // carried over unchanged.
                                        postAction = new Action.Build(postAction.getName()).
                                                data(JSON.parseObject(new JSONObject((Map<String, Object>) postAction.getData()).toJSONString())).
                                                context(postAction.getContext()).build();
                                        actionDataSize = ((Map<String, Object>)postAction.getData()).size();
                                    }
                                } else {
                                    actionDataSize = 0;
                                }
                                MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(16).point(1102).ext(
                                        "eventHandlerItemType", handlerItem.type, "dataSize", String.valueOf(actionDataSize)).build());
                                // Each handler item is delivered separately, paired with its
                                // resolved handler in a CI.
                                eventManager.handle(postAction, new CI(handlerItem, eventHandler));
                            }
                        }
                    }
                });
            }
        };

        return actionDispatcher;
    }
}
