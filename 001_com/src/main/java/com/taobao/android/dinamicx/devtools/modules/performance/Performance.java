/*
 * Collects per-template rendering stage timings from the runtime profiler and pushes them to a
 * devtools session as JSON-RPC events. enable registers this object with the
 * RuntimeProfilingInfoCollector singleton and keeps the session. Profiler callbacks then fill one
 * shared RenderingPerformance record, stage by stage, while the template name stays the same. When
 * the render stage arrives and every field is filled, the record is serialized and sent. disable
 * unregisters the object and clears both the session and the record.
 */
package com.taobao.android.dinamicx.devtools.modules.performance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcEvent;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.monitor.RuntimeProfilingInfoCollector;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import org.json.JSONObject;

public class Performance implements DevtoolsDomain, RuntimeProfilingInfoCollector.ICollector {

    /**
     * Payload of the renderingInfoCollected event; the mapper serializes it as the event's params.
     */
    @SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
    public static class Params implements JsonRpcResult {

        /**
         * pipeline flow information
         */
        @JsonProperty(required = true)
        public RenderingPerformance renderingPerformance;
    }

    /**
     * rendering performance info
     */
    @SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
    public static class RenderingPerformance {

        // Each stage field holds the text produced by String.valueOf on the profiler's double
        // value, so an unfilled stage stays null.
        @JsonProperty(required = true)
        public String templateName;

        @JsonProperty(required = true)
        public String load;

        @JsonProperty(required = true)
        public String parse;

        @JsonProperty(required = true)
        public String measure;

        @JsonProperty(required = true)
        public String layout;

        @JsonProperty(required = true)
        public String flatten;

        @JsonProperty(required = true)
        public String render;
    }

    /**
     * Method name passed to JsonRpcEvent for every report sent to the session.
     */
    public static final String EVENT_RENDERING_INFO_COLLECTED = "renderingInfoCollected";

    /**
     * Converts the outgoing JsonRpcEvent into a JSONObject before it is sent as text.
     */
    private ObjectMapper mObjectMapper;
    /**
     * 渲染流程，额外的信息
     */
    private RenderingPerformance mPipelinePerformance;

    /**
     * Null while disabled; the report step sends nothing unless this is set.
     */
    private SimpleSession mSessionHolder;

    public Performance() {
        mObjectMapper = new ObjectMapper();
    }

    @Override
    public void onCollectErrorInfo(DXError error, boolean isSkip) {
    }

    @Override
    public void onCollectPerformanceInfo(int type, String moduleName, String eventName, String methodName,
                                         DXTemplateItem templateItem, double value) {
        // String.valueOf(double) gives the double's normal text, so 0.1 stays 0.1, and a NaN or
        // infinite value becomes "NaN" or "Infinity".
        String templateWidgetName = templateItem == null ? null : templateItem.name;
        double d = value;
        // try to print out its raw value (string representation of double)
        String valueStr = String.valueOf(d);

        collectPipelinePerformance(templateWidgetName, eventName, methodName, valueStr);
    }

    private void collectPipelinePerformance(@Nullable String templateName, @Nullable String eventName,
                                            @Nullable String methodName, @NonNull String value) {
        // A null templateItem gives a null name, so its callback is dropped here along with any
        // that lack a method name.
        if (TextUtils.isEmpty(templateName) || TextUtils.isEmpty(methodName)) {
            return;
        }
        // Only callbacks whose event name is exactly "Pipeline" update the record.
        if ("Pipeline".equals(eventName)) {
                switch (methodName) {
                    // The get-template stage always starts a new record, so an unfinished one is
                    // discarded. For example, if template A reported parse and measure but no
                    // render, A's values are lost when B's first stage arrives.
                    case "Pipeline_Stage_Get_Template_Widget":
                        mPipelinePerformance = new RenderingPerformance();
                        mPipelinePerformance.templateName = templateName;
                        mPipelinePerformance.load = value;
                        break;

                    case "Pipeline_Stage_Parse_Widget":
                        // Later stages are accepted only for the template that opened the record.
                        // A stage from another template returns early and leaves the current
                        // record untouched.
                        if ((mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName))) {
                            mPipelinePerformance.parse = value;
                        } else {
                            return;
                        }
                        break;

                    case "Pipeline_Stage_Measure_Widget":
                        if ((mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName))) {
                            mPipelinePerformance.measure = value;
                        } else {
                            return;
                        }
                        break;

                    case "Pipeline_Stage_Layout_Widget":
                        if ((mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName))) {
                            mPipelinePerformance.layout = value;
                        } else {
                            return;
                        }
                        break;

                    case "Pipeline_Stage_FLatten_Widget":
                        if ((mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName))) {
                            mPipelinePerformance.flatten = value;
                        } else {
                            return;
                        }
                        break;
                    // Render is the last stage and the only one that triggers a report. The record
                    // is not cleared afterwards, so a repeated render callback for the same
                    // template overwrites render and reports again.
                    case "Pipeline_Stage_Render_Widget":
                        if ((mPipelinePerformance != null && isSameTemplate(mPipelinePerformance.templateName, templateName))) {
                            mPipelinePerformance.render = value;
                            maybeReportThatRenderingInfoCollected();
                        } else {
                            return;
                        }
                        break;
                    // Unrecognized stage names fall through with no change.
                    default:
                        break;
                }
        }
    }

    /**
     * Two null names do not count as the same template.
     */
    private static boolean isSameTemplate(String name1, String name2) {
        if (name1 == null || name2 == null) {
            return false;
        }
        return name1.equals(name2);
    }

    private void maybeReportThatRenderingInfoCollected() {
        // With no session, nothing is sent.
        if (mSessionHolder == null || mPipelinePerformance == null) {
            return;
        }
        // Every stage must be non-empty. If, say, the layout stage never arrived, the whole record
        // is logged and dropped, though it stays in place until the next get-template stage.
        if (TextUtils.isEmpty(mPipelinePerformance.templateName) ||
                TextUtils.isEmpty(mPipelinePerformance.load) ||
                TextUtils.isEmpty(mPipelinePerformance.parse) ||
                TextUtils.isEmpty(mPipelinePerformance.measure) ||
                TextUtils.isEmpty(mPipelinePerformance.layout) ||
                TextUtils.isEmpty(mPipelinePerformance.flatten) ||
                TextUtils.isEmpty(mPipelinePerformance.render)) {
            LogUtils.e("pipeline information not correct, drop it...");
            return;
        }

        JsonRpcEvent<Params> events = new JsonRpcEvent<>(Performance.class, EVENT_RENDERING_INFO_COLLECTED, new Params());
        events.params.renderingPerformance = mPipelinePerformance;

        // If conversion returns null, the report is skipped silently.
        JSONObject jsonObject = mObjectMapper.convertValue(events, JSONObject.class);
        if (jsonObject != null) {
            mSessionHolder.sendText(jsonObject.toString());
        }
    }

    @DevtoolsMethod
    public JsonRpcResult disable(@NonNull Context uiCtx, @NonNull SimpleSession sessionHolder,
                                 @NonNull JsonRpcRequest request) {
        // Unregisters before clearing state, so no further callbacks fill a record after disable
        // returns.
        RuntimeProfilingInfoCollector.getInstance().removeCollector(this);
        mSessionHolder = null;
        mPipelinePerformance = null;

        StatusResult result = new StatusResult();
        result.status = true;
        return result;
    }

    @DevtoolsMethod
    public JsonRpcResult enable(@NonNull Context uiCtx, @NonNull SimpleSession sessionHolder,
                                @NonNull JsonRpcRequest request) {

        // The record created here has a null templateName, so any stage other than get-template
        // fails isSameTemplate until a get-template callback starts a real record.
        RuntimeProfilingInfoCollector.getInstance().addCollector(this);
        mSessionHolder = sessionHolder;
        // prepare an usable `RenderingPerformance` object
        mPipelinePerformance = new RenderingPerformance();

        StatusResult result = new StatusResult();
        result.status = true;
        return result;
    }
}
