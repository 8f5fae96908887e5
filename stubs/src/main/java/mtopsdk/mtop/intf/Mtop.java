/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see below. */
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.xstate.XState;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mtop client. The app's server is not rebuilt: every call is answered from a local answer
 * folder.
 * <ul>
 *   <li>The folder is named by the system property {@code mtop.answers} ({@link #ANSWERS_PROPERTY}).
 *   <li>The answer for an api is the file {@code <apiName>_<version>.json} there, e.g.
 *       {@code mtop.taobao.foo.bar_1.0.json}, holding the server's JSON reply:
 *       {@code {"api":"mtop.taobao.foo.bar","v":"1.0","ret":["SUCCESS::ok"],"data":{...}}}.
 *       Its first "ret" entry gives the ret code and message; "data" fills the response class's
 *       {@code data} field by field names (MtopConvert). A reply without a JSON object or a "ret"
 *       array is answered as {@link ErrorConstant#ERRCODE_JSONDATA_PARSE_ERROR}.
 *   <li>With no property, or no file for the api, the call is answered with the network error
 *       ({@link ErrorConstant#ERRCODE_NETWORK_ERROR}, {@link MtopResponse#isNetworkError()}).
 *   <li>Every call sent, in order, is kept in {@link #sent()} for a test to read.
 * </ul>
 * Threads: {@link MtopBuilder#syncRequest()} answers on the caller's thread;
 * {@link MtopBuilder#asyncRequest()} delivers to its MtopCallback listeners on a background thread;
 * RemoteBusiness/MtopBusiness deliver to their listeners on the main thread (or their handler).
 * Environments, sessions, ttids, device ids and coordinates are kept and read back only.
 */
public class Mtop {

    /** The system property naming the answer folder. */
    public static final String ANSWERS_PROPERTY = "mtop.answers";

    /** Names of the instances callers ask for. */
    public interface Id {
        String INNER = "INNER";
    }

    /** One call as it was sent: what a test can read back. */
    public static final class SentRequest {
        public final String instanceId;
        public final String apiName;
        public final String version;
        public final boolean needEcode;
        public final boolean needSession;
        /** The params as one JSON object text. */
        public final String data;
        /** The params one by one (from the data object's fields or the caller's map). */
        public final Map<String, String> params;
        public final String method;
        public final Map<String, String> headers;
        public final String ttid;
        public final boolean useWua;

        SentRequest(MtopBuilder builder) {
            MtopRequest request = builder.request;
            instanceId = builder.mtopInstance == null ? null : builder.mtopInstance.getInstanceId();
            apiName = request == null ? null : request.getApiName();
            version = request == null ? null : request.getVersion();
            needEcode = request != null && request.isNeedEcode();
            needSession = request != null && request.isNeedSession();
            data = request == null ? null : request.getData();
            Map<String, String> p = request == null ? null : request.dataParams;
            if (p == null && data != null) {
                p = MtopConvert.dataToParams(data);
            }
            params = p == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<>(p));
            method = builder.mtopProp.method == null ? null : builder.mtopProp.method.getMethod();
            headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.mtopProp.requestHeaders));
            ttid = builder.mtopProp.ttid;
            useWua = builder.mtopProp.useWua;
        }

        @Override
        public String toString() {
            return instanceId + " " + method + " " + apiName + "_" + version + " " + params;
        }
    }

    private static final Map<String, Mtop> INSTANCES = new HashMap<>();
    private static final List<SentRequest> SENT = new ArrayList<>();
    private static volatile int onlineAppKeyIndex;
    private static volatile int dailyAppKeyIndex;

    private final String instanceId;
    private Context context;
    private String ttid;
    private EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private String sid;
    private String ecode;
    private String userId;
    private String deviceId;
    private String longitude;
    private String latitude;
    private boolean logSwitch;
    private boolean initialized = true;

    protected Mtop(String instanceId, Context context) {
        this.instanceId = instanceId;
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Mtop instance(Context context) {
        return instance(Id.INNER, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(Id.INNER, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.isEmpty() ? Id.INNER : instanceId;
        synchronized (INSTANCES) {
            Mtop mtop = INSTANCES.get(id);
            if (mtop == null) {
                mtop = new Mtop(id, context);
                INSTANCES.put(id, mtop);
            }
            mtop.attach(context, ttid);
            return mtop;
        }
    }

    /** Gives a later instance() call's context and ttid to an instance made without them. */
    protected void attach(Context context, String ttid) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (ttid != null) {
            this.ttid = ttid;
        }
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
    }

    public static int getOnlineAppKeyIndex() {
        return onlineAppKeyIndex;
    }

    public static int getDailyAppKeyIndex() {
        return dailyAppKeyIndex;
    }

    // ---- building calls ----

    public MtopBuilder build(IMTOPDataObject dataObject, String ttid) {
        return new MtopBuilder(this, dataObject, ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    // ---- what callers set and read back ----

    public String getInstanceId() {
        return instanceId;
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
        }
        return this;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }

    public Mtop registerSessionInfo(String sid, String ecode, String userId) {
        this.sid = sid;
        this.ecode = ecode;
        this.userId = userId;
        XState.setValue(XState.KEY_SID, sid);
        XState.setValue(XState.KEY_UID, userId);
        return this;
    }

    public Mtop logout() {
        sid = null;
        ecode = null;
        userId = null;
        XState.setValue(XState.KEY_SID, null);
        XState.setValue(XState.KEY_UID, null);
        return this;
    }

    public Mtop registerDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Mtop setCoordinates(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        return this;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public Mtop logSwitch(boolean open) {
        this.logSwitch = open;
        return this;
    }

    public void unInit() {
        initialized = false;
    }

    // ---- the answer folder ----

    /** Every call sent so far, in order. */
    public static List<SentRequest> sent() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<>(SENT));
        }
    }

    /** Forgets the calls sent so far (for a test's start). */
    public static void clearSent() {
        synchronized (SENT) {
            SENT.clear();
        }
    }

    /** The file that answers a call, or null if there is no answer folder. */
    public static File answerFile(String apiName, String version) {
        String dir = System.getProperty(ANSWERS_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            return null;
        }
        return new File(dir, apiName + "_" + version + ".json");
    }

    /** Keeps the call in sent() and answers it into response (made by the builder). */
    static void send(MtopBuilder builder, MtopResponse response) {
        synchronized (SENT) {
            SENT.add(new SentRequest(builder));
        }
        MtopRequest request = builder.request;
        if (request == null || !request.isLegalRequest()) {
            response.setRetCode(ErrorConstant.ERRCODE_MTOPCONTEXT_INIT_ERROR);
            response.setRetMsg(ErrorConstant.ERRMSG_MTOPCONTEXT_INIT_ERROR);
            return;
        }
        response.setApi(request.getApiName());
        response.setV(request.getVersion());
        File file = answerFile(request.getApiName(), request.getVersion());
        byte[] bytes = null;
        if (file != null && file.isFile()) {
            try {
                bytes = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                bytes = null;
            }
        }
        if (bytes == null) {
            response.setResponseCode(-1);
            response.setRetCode(ErrorConstant.ERRCODE_NETWORK_ERROR);
            response.setRetMsg(ErrorConstant.ERRMSG_NETWORK_ERROR);
            return;
        }
        response.setResponseCode(200);
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("content-type", Collections.singletonList("application/json;charset=UTF-8"));
        headers.put("content-length", Collections.singletonList(String.valueOf(bytes.length)));
        response.setHeaderFields(headers);
        response.setBytedata(bytes);
        response.parseJsonByte();
        if (response.getRet() == null) {
            response.setRetCode(ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR);
            response.setRetMsg(ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR);
        }
    }
}
