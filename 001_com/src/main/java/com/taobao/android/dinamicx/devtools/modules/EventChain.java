/*
 * Records event-chain executions reported by the runtime profiling collector, streams them to a
 * connected devtools session, and keeps them for a later bulk download. enable registers this
 * object as a collector, stores the session, sets an optional template-name filter and clears
 * earlier records; disable unregisters it, empties the filter and clears the records. The two
 * collector callbacks keep one EventChainExecutionInfo per chain unique id in nodeInfoHashMap and
 * append nodes as they arrive. They push a JSON-RPC event after each change. onDestroy unregisters
 * the collector so callbacks stop once the domain is torn down.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcEvent;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonValue;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.ReflectionUtil;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.monitor.EventChainRecord;
import com.taobao.android.dinamicx.monitor.RuntimeProfilingInfoCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventChain implements LifecycleAwareDevtoolsDomain,
        RuntimeProfilingInfoCollector.EventChainCollector {
    public static final String EVENT_EVENT_CHAIN_STARTED = "eventChainStarted";
    public static final String EVENT_EVENT_CHAIN_NODE_ADDED = "eventChainNodeAdded";
    /**
     * Session that receives pushed events; enable and disable set it, and both collector callbacks
     * send through it.
     */
    private SimpleSession mSessionHolder;
    private ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * Recorded chains keyed by chain unique id; a later start with the same id replaces the
     * earlier entry along with its nodes.
     */
    private final HashMap<Integer, EventChainExecutionInfo> nodeInfoHashMap = new HashMap<>();
    private boolean isEnable;
    /**
     * Template name that a chain must match to be recorded; null or empty lets every chain with a
     * named template through.
     */
    private String templateFilter;

    @Override
    public void onDestroy() {
        // An Exception during unregistration is swallowed so it does not propagate out of
        // teardown.
        try {
            RuntimeProfilingInfoCollector.getInstance().removeEventChainCollector(this);
        } catch (Exception e) {
        }
    }

    @SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
    static class EventChainExecutionInfo {
        @JsonProperty(required = true)
        int eventChainId;
        @JsonProperty(required = true)
        EventChainRecord.EventChainInfo eventChainInfo;
        @JsonProperty(required = true)
        List<EventChainRecord.EventChainNodeInfo> eventChainNodes;

        // The node list starts empty; the collector callbacks add nodes to the field directly.
        public EventChainExecutionInfo(EventChainRecord.EventChainInfo eventChainInfo) {
            this.eventChainId = eventChainInfo.getUniqueId();
            this.eventChainInfo = eventChainInfo;
            this.eventChainNodes = new ArrayList<>();
        }

        public EventChainRecord.EventChainInfo getEventChainInfo() {
            return eventChainInfo;
        }

        public List<EventChainRecord.EventChainNodeInfo> getEventChainNodes() {
            return eventChainNodes;
        }

        public void setEventChainInfo(EventChainRecord.EventChainInfo eventChainInfo) {
            this.eventChainInfo = eventChainInfo;
        }

        public void setEventChainNodes(List<EventChainRecord.EventChainNodeInfo> eventChainNodes) {
            this.eventChainNodes = eventChainNodes;
        }

        @JsonValue
        public JSONObject toJsonObject() {
            JSONObject eventChainInfoJson =
                    ReflectionUtil.convertObjectToJsonObject(this.eventChainInfo);
            JSONArray eventChainNodesJsonArray = new JSONArray();
            for (EventChainRecord.EventChainNodeInfo eventChainNodeInfo : eventChainNodes) {
                if (eventChainNodeInfo == null) {
                    continue;
                }
                eventChainNodesJsonArray.put(ReflectionUtil.convertObjectToJsonObject(eventChainNodeInfo));
            }

            JSONObject result = new JSONObject();
            try {
                result.put("eventChainId", eventChainId);
                result.put("eventChainInfo", eventChainInfoJson);
                result.put("eventChainNodes", eventChainNodesJsonArray);
            } catch (JSONException e) {
            }

            return result;
        }
    }

    @SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
    static class SavedEventChainData implements JsonRpcResult {
        @JsonProperty(required = true)
        public List<EventChainExecutionInfo> chainData;

        @JsonValue
        public JSONObject toJsonObject() {
            JSONArray jsonArray = new JSONArray();
            for (EventChainExecutionInfo eventChainExecutionInfo : chainData) {
                if (eventChainExecutionInfo == null) {
                    continue;
                }
                jsonArray.put(eventChainExecutionInfo.toJsonObject());
            }

            JSONObject result = new JSONObject();
            try {
                result.put("chainData", jsonArray);
            } catch (JSONException e) {
            }

            return result;
        }
    }

    private void enableEventChainRecorder(boolean enabled, String templateFilter) {
        isEnable = enabled;
        this.templateFilter = templateFilter;
    }

    /**
     * A chain needs info with a template item that has a name. For example, filter "cart" accepts
     * a chain whose template is named "cart" and rejects one named "cart2", while a null or empty
     * filter accepts both.
     */
    private boolean isEventChainRecorderEnabledForChain(EventChainRecord.EventChainInfo eventChainInfo) {
        if (eventChainInfo == null || eventChainInfo.getTemplateItem() == null
                || eventChainInfo.getTemplateItem().name == null) {
            return false;
        }
        if (templateFilter != null && templateFilter.length() > 0) {
            return templateFilter.equals(eventChainInfo.getTemplateItem().name);
        }
        return true;
    }

    @DevtoolsMethod
    public JsonRpcResult enable(@NonNull final Context context,
                                @NonNull final SimpleSession holder,
                                @NonNull final JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        try {
            JSONObject params = request.params;
            // Without params the filter is empty and every chain with a named template is
            // recorded. If params are present but lack templateFilter, getString throws before any
            // state changes, and the request fails with status false.
            String templateFilter = (null == params) ? "" : params.getString("templateFilter");
            enableEventChainRecorder(true, templateFilter);
            RuntimeProfilingInfoCollector.getInstance().addEventChainCollector(this);
            mSessionHolder = holder;
            // Clearing drops chains recorded under an earlier enable, so a download only holds
            // chains seen since this call.
            nodeInfoHashMap.clear();
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }

    @DevtoolsMethod
    public JsonRpcResult disable(@NonNull final Context context,
                                 @NonNull final SimpleSession holder,
                                 @NonNull final JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        try {
            enableEventChainRecorder(false, "");
            // After removal this object no longer receives callbacks from the collector, and the
            // cleared map makes a later download return an empty list.
            RuntimeProfilingInfoCollector.getInstance().removeEventChainCollector(this);
            mSessionHolder = holder;
            nodeInfoHashMap.clear();
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }

    @DevtoolsMethod
    public JsonRpcResult downloadChainData(@NonNull final Context context,
                                           @NonNull final SimpleSession holder,
                                           @NonNull final JsonRpcRequest request) {
        SavedEventChainData eventChainData = new SavedEventChainData();
        // The new list is a snapshot of the map's current records; its order follows HashMap
        // iteration, not chain start order.
        eventChainData.chainData = new ArrayList<>(nodeInfoHashMap.values());
        return eventChainData;
    }

    @Override
    public void onCollectChainNodeInfo(EventChainRecord.EventChainInfo eventChainInfo,
                                       EventChainRecord.EventChainNodeInfo eventChainNodeInfo) {
        // The filter check also rejects a null chain info, so past this point eventChainInfo is
        // non-null.
        if (!isEventChainRecorderEnabledForChain(eventChainInfo)) {
            return;
        }
        EventChainExecutionInfo eventChainExecutionInfo = null;
        // A node whose chain has no record yet, for example because its start was never seen, gets
        // a new record containing just this node.
        if (null == eventChainInfo
                || !nodeInfoHashMap.containsKey(eventChainInfo.getUniqueId())
                || nodeInfoHashMap.get(eventChainInfo.getUniqueId()) == null) {
            if (null != eventChainInfo) {
                eventChainExecutionInfo = new EventChainExecutionInfo(eventChainInfo);
                if (eventChainNodeInfo != null && eventChainExecutionInfo.eventChainNodes != null) {
                    eventChainExecutionInfo.eventChainNodes.add(eventChainNodeInfo);
                }
                nodeInfoHashMap.put(eventChainInfo.getUniqueId(), eventChainExecutionInfo);
            }
        } else {
            // For an existing record, the node is appended first. Then, if its last-node info has
            // a branch type containing "callback" (a case-sensitive match, so "on_callback"
            // matches but "Callback" does not), that info's result is copied to every recorded
            // node whose unique id equals the last node's id, including the node just added.
            eventChainExecutionInfo = nodeInfoHashMap.get(eventChainInfo.getUniqueId());
            if (null != eventChainNodeInfo && eventChainExecutionInfo != null
                    && eventChainExecutionInfo.eventChainNodes != null) {
                eventChainExecutionInfo.eventChainNodes.add(eventChainNodeInfo);

                EventChainRecord.LastNodeInfo lastNodeInfo = eventChainNodeInfo.getLastNodeInfo();
                if (null != lastNodeInfo && lastNodeInfo.getBranchType().contains("callback")) {
                    for (EventChainRecord.EventChainNodeInfo curEventChainNodeInfo :
                            eventChainExecutionInfo.eventChainNodes) {
                        if (curEventChainNodeInfo.getUniqueId() != lastNodeInfo.getUniqueId()) {
                            continue;
                        }
                        curEventChainNodeInfo.setCallbackResult(lastNodeInfo.getResult());
                    }
                }
            }
        }

        if (eventChainExecutionInfo == null) {
            return;
        }

        // Each accepted node pushes the whole chain record, including all nodes recorded so far,
        // as an eventChainNodeAdded event.
        final JsonRpcEvent<EventChainExecutionInfo> jsonRpcEvent =
                new JsonRpcEvent<>(EventChain.class, EVENT_EVENT_CHAIN_NODE_ADDED, eventChainExecutionInfo);
        final JSONObject json = mObjectMapper.convertValue(jsonRpcEvent, JSONObject.class);
        // When conversion yields null, the record is still kept but nothing is sent.
        if (null != json) {
            mSessionHolder.sendText(json.toString());
        }
    }

    @Override
    public void onCollectChainStartInfo(EventChainRecord.EventChainInfo eventChainInfo) {
        if (!isEventChainRecorderEnabledForChain(eventChainInfo)) {
            return;
        }
        if (null != eventChainInfo) {
            // A start replaces any existing record with the same id, discarding nodes recorded
            // under it, and pushes an eventChainStarted event with an empty node list.
            final EventChainExecutionInfo eventChainExecutionInfo = new EventChainExecutionInfo(eventChainInfo);
            nodeInfoHashMap.put(eventChainInfo.getUniqueId(), eventChainExecutionInfo);

            final JsonRpcEvent<EventChainExecutionInfo> jsonRpcEvent =
                    new JsonRpcEvent<>(EventChain.class, EVENT_EVENT_CHAIN_STARTED, eventChainExecutionInfo);
            final JSONObject json = mObjectMapper.convertValue(jsonRpcEvent, JSONObject.class);
            if (null != json) {
                mSessionHolder.sendText(json.toString());
            }
        }
    }
}
