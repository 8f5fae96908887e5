/*
 * Relays DinamicX diagnostic messages to a devtools session as "messageAdded" JSON-RPC events.
 * There are three channels, PROCESS, RENDERING and ERROR. enable and disable switch each one, and
 * its flag gates both collection and the final send in messageAdded. PROCESS lines come from a
 * logcat dumper started on enable, and ERROR lines from the profiling collector this object
 * registers with. Messages of any channel can also be pushed in through the static addMessage,
 * which fans out to every registered Console. Nothing is sent until enable has stored a session.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.devtools.DevtoolsInitializer;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcEvent;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.logcat.LogcatDumpBuilder;
import com.taobao.android.dinamicx.devtools.logcat.LogcatDumper;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.monitor.RuntimeProfilingInfoCollector;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Console implements DevtoolsDomain, RuntimeProfilingInfoCollector.ICollector {
    /**
     * Event name given to JsonRpcEvent for every message this class sends.
     */
    public static final String EVENT_MESSAGE_ADDED = "messageAdded";

    /**
     * Accepted values of the "type" param and of Message.type; messageAdded switches on the same
     * strings, so a message with any other type is never sent.
     */
    private static final String LOG_PROCESS = "PROCESS";
    private static final String LOG_RENDERING = "RENDERING";
    private static final String LOG_ERROR = "ERROR";

    /**
     * Per-channel switches; all start off, so a new Console sends nothing until a channel is
     * enabled.
     */
    private boolean isProcessLogEnabled = false;
    private boolean isRenderingLogEnabled = false;
    private boolean isErrorLogEnabled = false;

    /**
     * Created on the first messageAdded and reused afterwards.
     */
    private ObjectMapper mObjectMapper;
    /**
     * Set by every enable call and never by disable, so the session of the latest enable receives
     * every channel's messages.
     */
    private SimpleSession mSessionHolder;
    /**
     * Non-null only while PROCESS is on: created by createLogcatDumperIfNeeded, destroyed and
     * cleared by disable.
     */
    private LogcatDumper mLogcatDumper;

    /**
     * Wrapper that becomes the event's params, so each message is serialised under a "message"
     * key.
     */
    @SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
    public static class Params implements JsonRpcResult {
        @JsonProperty(required = true)
        public Message message;
    }

    /**
     * One log entry as sent: level is a one-letter code from getLevel, or "E" for error reports.
     */
    @SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
    public static class Message implements JsonRpcResult {
        @JsonProperty(required = true)
        public String text;
        @JsonProperty(required = true)
        public String type;
        @JsonProperty(required = true)
        public String level;
    }

    /**
     * Turns on the channel named by params.type. A null params object, an empty type, or a missing
     * "type" key (org.json getString throws, caught below) yields status false. An unrecognised
     * type changes nothing but still reports true. The session is stored before any check, so even
     * a failed call replaces it.
     */
    @DevtoolsMethod
    public JsonRpcResult enable(@NonNull Context context, @NonNull SimpleSession sessionHolder, @NonNull JsonRpcRequest request) {
        final StatusResult result = new StatusResult();
        mSessionHolder = sessionHolder;
        final JSONObject params = request.params;
        if (params == null) {
            result.status = false;
            return result;
        }
        try {
            final String type = params.getString("type");
            if (TextUtils.isEmpty(type)) {
                result.status = false;
                return result;
            }
            switch (type) {
                case LOG_PROCESS:
                    isProcessLogEnabled = true;
                    // Only PROCESS starts the dumper; a repeated enable keeps the running one
                    // because of the null check inside.
                    createLogcatDumperIfNeeded();
                    break;
                case LOG_RENDERING:
                    isRenderingLogEnabled = true;
                    break;
                case LOG_ERROR:
                    // Registering is what makes onCollectErrorInfo get called; the flag set next
                    // also gates that callback.
                    RuntimeProfilingInfoCollector.getInstance().addCollector(this);
                    isErrorLogEnabled = true;
                    break;
                default:
                    break;
            }
            result.status = true;
        } catch (Throwable e) {
            result.status = false;
            LogUtils.e("[console.enable] invalid params: ", e.getMessage());
        }
        return result;
    }

    /**
     * Mirror of enable, with the same false results for bad params: clears one channel's flag and
     * tears down what enable started for it. The stored session is left in place.
     */
    @DevtoolsMethod
    public JsonRpcResult disable(@NonNull Context context, @NonNull SimpleSession sessionHolder, @NonNull JsonRpcRequest request) {
        final StatusResult result = new StatusResult();
        final JSONObject params = request.params;
        if (params == null) {
            result.status = false;
            return result;
        }
        try {
            final String type = params.getString("type");
            if (TextUtils.isEmpty(type)) {
                result.status = false;
                return result;
            }
            switch (type) {
                case LOG_PROCESS:
                    isProcessLogEnabled = false;
                    // Nulling the field lets a later enable build a fresh dumper instead of
                    // keeping a destroyed one.
                    if (mLogcatDumper != null) {
                        mLogcatDumper.destroy();
                        mLogcatDumper = null;
                    }
                    break;
                case LOG_RENDERING:
                    isRenderingLogEnabled = false;
                    break;
                case LOG_ERROR:
                    isErrorLogEnabled = false;
                    RuntimeProfilingInfoCollector.getInstance().removeCollector(this);
                    break;
                default:
                    break;
            }
            result.status = true;
        } catch (Throwable e) {
            result.status = false;
            LogUtils.e("[console.disable] invalid params: ", e.getMessage());
        }
        return result;
    }

    /**
     * Builds and starts the logcat reader once; while a dumper exists, later calls return at the
     * null check.
     */
    private void createLogcatDumperIfNeeded() {
        if (mLogcatDumper != null) {
            return;
        }

        // Caching is on and three key/text rules are handed to the builder; the listener turns
        // each received log entry into a PROCESS message.
        mLogcatDumper = new LogcatDumpBuilder().enableCache(true)
                .rule(new LogcatDumper.Rule("key2", "dinamic"))
                .rule(new LogcatDumper.Rule("key4", "Dinamic"))
                .rule(new LogcatDumper.Rule("key4", "inamic"))
                .listener(new LogcatDumper.OnLogReceivedListener() {
                    @Override
                    public void onReceived(@NonNull List<LogcatDumper.LogInfo> logInfoList) {
                        // Checked again per batch, since entries can still arrive after PROCESS
                        // was switched off.
                        if (isProcessLogEnabled) {
                            for (LogcatDumper.LogInfo info : logInfoList) {
                                Message message = new Message();
                                message.type = LOG_PROCESS;
                                message.text = info.message;
                                message.level = getLevel(info.level);
                                messageAdded(message);
                            }
                        }
                    }
                }).build();

        mLogcatDumper.beginDump();
    }

    /**
     * Maps an android.util.Log priority to one letter, e.g. Log.WARN to "W"; any priority not
     * listed, such as Log.ASSERT, falls back to "V".
     */
    private String getLevel(int priority) {
        String level;
        switch (priority) {
            case Log.VERBOSE:
                level = "V";
                break;
            case Log.INFO:
                level = "I";
                break;
            case Log.WARN:
                level = "W";
                break;
            case Log.ERROR:
                level = "E";
                break;
            case Log.DEBUG:
                level = "D";
                break;
            default:
                level = "V";
        }
        return level;
    }

    /**
     * Static entry point: returns quietly if the initializer or its domain map is absent.
     * Otherwise it hands the message to every Console among the registered domains, and each
     * applies its own session and channel checks.
     */
    public static void addMessage(@NonNull Message message) {
        DevtoolsInitializer devtoolsInitializer = DevtoolsInitializer.getInstance();
        if (devtoolsInitializer == null) {
            return;
        }
        Map<String, DevtoolsDomain> domainMap = devtoolsInitializer.getDevtoolsDomainArray();
        if (domainMap == null) {
            return;
        }
        Collection<DevtoolsDomain> domainList;
        // addDomain writes the map under the class lock, so the copy is taken under it too.
        synchronized (DevtoolsInitializer.class) {
            domainList = new ArrayList<>(domainMap.values());
        }
        // Iterating the snapshot outside the lock keeps the sends from holding the class lock.
        for (DevtoolsDomain domain : domainList) {
            if (domain instanceof Console) {
                ((Console)domain).messageAdded(message);
            }
        }
    }

    /**
     * Wraps the message in a messageAdded event and converts it to JSON. It sends only if the
     * channel named by message.type is enabled on this instance. The conversion runs before that
     * check, so a message for a disabled channel is converted and then dropped.
     */
    public void messageAdded(@NonNull Message message) {
        if (mSessionHolder == null) {
            return;
        }

        if (mObjectMapper == null) {
            mObjectMapper = new ObjectMapper();
        }
        final JsonRpcEvent<Params> event = new JsonRpcEvent<>(Console.class, EVENT_MESSAGE_ADDED, new Params());
        event.params.message = message;
        JSONObject jsonObject = mObjectMapper.convertValue(event, JSONObject.class);
        switch (message.type) {
            case LOG_PROCESS:
                if (isProcessLogEnabled) {
                    mSessionHolder.sendText(jsonObject.toString());
                }
                break;
            case LOG_RENDERING:
                if (isRenderingLogEnabled) {
                    mSessionHolder.sendText(jsonObject.toString());
                }
                break;
            case LOG_ERROR:
                if (isErrorLogEnabled) {
                    mSessionHolder.sendText(jsonObject.toString());
                }
                break;
        }
    }

    /**
     * Formats the error as one line and sends it as an "E" ERROR message through the Console
     * returned by findDomain, not necessarily this instance. Nothing is sent if no Console is
     * registered or the text is empty, as happens for a null dxError.
     */
    @Override
    public void onCollectErrorInfo(DXError dxError, boolean renderSuccess) {
        if (!isErrorLogEnabled) {
            return;
        }

        Console console = DevtoolsInitializer.findDomain(Console.class);
        if (console == null) {
            return;
        }

        Message message = new Message();
        message.text = beautifyErrorInfo(dxError, renderSuccess);
        if(TextUtils.isEmpty(message.text)) {
            return;
        }
        message.level = "E";
        message.type = LOG_ERROR;
        console.messageAdded(message);
    }

    /**
     * Performance data is not forwarded to the console.
     */
    @Override
    public void onCollectPerformanceInfo(int dualMode, String localVersionTime, String requestVersionTime, String paramsSize, DXTemplateItem dxTemplateItem, double version) {

    }

    /**
     * Joins the error's fields into one pipe-separated line, writing "unknown" for empty values,
     * then appends every dxErrorInfoList entry; the flag is printed under the simplePipeline
     * label. For biztype "demo", an empty template name, flag true and error id "42", it starts
     * "bizType(demo) | template(unknown) | simplePipeline(true) | errorId(42) | ".
     */
    private static String beautifyErrorInfo(DXError dxError, boolean isOldRender) {
        if (dxError == null)  {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("bizType(").append(TextUtils.isEmpty(dxError.biztype) ? "unknown" : dxError.biztype).append(") | ");
        builder.append("template(").append(TextUtils.isEmpty(dxError.dxTemplateItem.name) ? "unknown" : dxError.dxTemplateItem.name).append(") | ");
        builder.append("simplePipeline(").append(isOldRender ? "true" : "false").append(") | ");
        builder.append("errorId(").append(TextUtils.isEmpty(dxError.getErrorId()) ? "unknown" : dxError.getErrorId()).append(") | ");
        if (dxError.dxErrorInfoList != null) {
            for (DXError.DXErrorInfo errorInfo : dxError.dxErrorInfoList) {
                builder.append("errorInfo(").append(errorInfo.toString()).append(") ");
            }
        }

        return builder.toString();
    }
}
