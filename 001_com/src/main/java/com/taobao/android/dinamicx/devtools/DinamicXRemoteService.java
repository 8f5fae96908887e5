package com.taobao.android.dinamicx.devtools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public class DinamicXRemoteService extends Service {
    /**
     * 添加域的事件名称
     */
    private static final String ADD_DOMAIN_EVENT = "add_domain_event";
    /**
     * 事件中 域Class
     */
    private static final String DOMAIN_CLAZZ = "domain_clazz";
    /**
     * 事件中 域名称
     */
    private static final String DOMAIN_NAME = "domain_name";
    /**
     * 在握手消息中，调试Url
     */
    private static final String HANDLE_SHAKE_DEBUGGING_URL = "debuggingUrl";
    /**
     * 在握手消息中，协议版本号
     */
    private static final String HANDLE_SHAKE_PROTOCOL_VERSION = "protocolVersion";
    /**
     * 在握手消息中，标记唯一的连接通道
     */
    private static final String HANDLE_SHAKE_UNIQUE_ID = "uniqueId";
    /**
     * Built on the first onStartCommand from the domain map at that moment; domains added later
     * reach it through addDomain.
     */
    private ProtocolServerManager mProtocolManager;
    /**
     * Created in onCreate and receives the add-domain events that registerDomain sends.
     */
    private MicroEventBus mMicroEventBus;

    private synchronized void addDomain(String domainName, DevtoolsDomain devtoolsDomain) {
        // Both maps are updated together, so a domain added after a connection exists is visible
        // to findDomain and to the protocol manager.
        DevtoolsInitializer.addDomain(domainName, devtoolsDomain);
        mProtocolManager.addDomain(domainName, devtoolsDomain);
    }

    /**
     * 目前仅支持ws通道
     */
    private static boolean checkWebSocketSchemaValid(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("ws://");
    }

    private void createProtocolManagerWhenNecessary() {
        if (mProtocolManager == null) {
            DevtoolsInitializer instance = DevtoolsInitializer.getInstance();
            if (instance == null) {
                // Starting the service before DevtoolsInitializer.init throws; launch avoids this
                // by initializing before it calls launchBy.
                throw new RuntimeException("Devtools has not been initialized...");
            }
            mProtocolManager = new ProtocolServerManager(this, instance.getDevtoolsDomainArray());
        }
    }

    private void initEventBus() {
        if (mMicroEventBus == null) {
            mMicroEventBus = MicroEventBus.createInstance(this);
            // Always returns a non-null MicroEvent, so the delegate chain stops here. The event
            // field stays null unless the extras hold a name plus a DevtoolsDomain class, and the
            // listener's instanceof check then rejects it.
            mMicroEventBus.addEventUnPackHandler(new MicroEventBus.EventUnPackHandler<DomainInfo>() {
                @Override
                public MicroEventBus.MicroEvent<DomainInfo> unpack(@NonNull String name, @NonNull Intent intent) {
                    String domainName = intent.getStringExtra(DOMAIN_NAME);
                    Serializable clazzSerializable = intent.getSerializableExtra(DOMAIN_CLAZZ);
                    MicroEventBus.MicroEvent<DomainInfo> me = new MicroEventBus.MicroEvent<>();
                    // The class is checked here because any sender on the same local bus can post
                    // an intent carrying these extras.
                    if (domainName != null && (clazzSerializable instanceof Class) && DevtoolsDomain.class.isAssignableFrom((Class<?>) clazzSerializable)) {
                        Class<? extends DevtoolsDomain> realClazz = (Class<? extends DevtoolsDomain>) clazzSerializable;
                        me.event = new DomainInfo(domainName, realClazz);
                    }
                    return me;
                }
            });

            mMicroEventBus.addOnReceivedMicroEventListener(ADD_DOMAIN_EVENT, new MicroEventBus.OnReceivedMicroEventListener() {
                @Override
                public void onReceivedMicroEvent(@NonNull MicroEventBus.MicroEvent microEvent) {
                    Object object = microEvent.event;
                    if (!(object instanceof DomainInfo)) {
                        LogUtils.e("addDomain error, domainInfo is null");
                        return;
                    }
                    String domainName = ((DomainInfo) object).domainName;
                    Class<? extends DevtoolsDomain> clazz = ((DomainInfo) object).clazz;
                    if (domainName != null && clazz != null && DevtoolsDomain.class.isAssignableFrom(clazz)) {
                        try {
                            // Same rule as DevtoolsInitializer's builder: a no-argument
                            // constructor, private allowed. Any failure is logged and the domain
                            // is dropped.
                            Constructor<? extends DevtoolsDomain> declaredConstructor = clazz.getDeclaredConstructor();
                            declaredConstructor.setAccessible(true);
                            DevtoolsDomain domain = declaredConstructor.newInstance();
                            addDomain(domainName, domain);
                        } catch (Exception e) {
                            LogUtils.e("addDomain error, could not create domain instance");
                        }
                    } else {
                        LogUtils.e("addDomain error, domainInfo is illegal");
                    }
                }
            });
        }
    }

    public static void launchBy(@NonNull Context context, @NonNull String launchUri) {
        try {
            Uri uri = Uri.parse(launchUri);
            String queryParameter = uri.getQueryParameter("dx_debugger");
            if (TextUtils.isEmpty(queryParameter)) {
                LogUtils.e("dx_debugger query not found...");
                return;
            }
            // getQueryParameter already decodes once; this decodes the value a second time before
            // JSON parsing.
            String decodeStr = Uri.decode(queryParameter);
            if (TextUtils.isEmpty(decodeStr)) {
                LogUtils.e("dx_debugger query can node decode...");
                return;
            }
            JSONObject jsonObject = new JSONObject(decodeStr);
            int protocolVersion = jsonObject.getInt(HANDLE_SHAKE_PROTOCOL_VERSION);
            int uniqueId = jsonObject.getInt(HANDLE_SHAKE_UNIQUE_ID);
            String debuggingUrl = jsonObject.getString(HANDLE_SHAKE_DEBUGGING_URL);
            if (!checkWebSocketSchemaValid(debuggingUrl)) {
                LogUtils.e("webSocketUrl invalid:" + debuggingUrl);
                return;
            }
            LogUtils.v(
                    "handShake message: " + uniqueId + " | " + protocolVersion + " | " + debuggingUrl);
            // Explicit intent to this service, with the three handshake values stored under the
            // same keys as in the JSON.
            Intent it = new Intent(context, DinamicXRemoteService.class);
            it.putExtra(HANDLE_SHAKE_DEBUGGING_URL, debuggingUrl);
            it.putExtra(HANDLE_SHAKE_PROTOCOL_VERSION, protocolVersion);
            it.putExtra(HANDLE_SHAKE_UNIQUE_ID, uniqueId);
            // If the service is already running, this only delivers another onStartCommand, which
            // opens another server.
            context.startService(it);
        } catch (JSONException je) {
            LogUtils.e("handShake message invalid. ", je.getMessage());
        }
    }

    static void registerDomain(Context context, String domainName, Class<? extends DevtoolsDomain> domainClazz) {
        // The Class object itself goes into the intent as a Serializable extra. Only a bus
        // registered by a running service receives it; otherwise the broadcast reaches no one.
        MicroEventBus.MicroEvent<DomainInfo> me = new MicroEventBus.MicroEvent<>();
        me.name = ADD_DOMAIN_EVENT;
        me.event = new DomainInfo(domainName, domainClazz);
        MicroEventBus.sendMicroEvent(context, me, new MicroEventBus.EventPackHandler<DomainInfo>() {
            @Override
            public void pack(@NonNull MicroEventBus.MicroEvent<DomainInfo> event, @NonNull Intent intent) {
                // The pack step only fills extras for the add-domain name, so the receiver's
                // unpack handler finds both keys.
                if (ADD_DOMAIN_EVENT.equals(event.name)) {
                    DomainInfo domainInfo = event.event;
                    intent.putExtra(DOMAIN_NAME, domainInfo.domainName);
                    intent.putExtra(DOMAIN_CLAZZ, domainInfo.clazz);
                }
            }
        });
    }

    public static void stop(@NonNull Context context) {
        Intent it = new Intent(context, DinamicXRemoteService.class);
        context.stopService(it);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initEventBus();
        LogUtils.v("DinamicXRemoteService created success!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Servers are destroyed through a static call, and only when a manager was ever built.
        if (mProtocolManager != null) {
            ProtocolServerManager.destroyAliveServers();
        }
        LogUtils.v("DinamicXRemoteService destroyed....");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createProtocolManagerWhenNecessary();
        String debuggingUrl = intent.getStringExtra(HANDLE_SHAKE_DEBUGGING_URL);
        // -1 marks a missing id or version; these values are passed on to the manager unchecked.
        int uniqueId = intent.getIntExtra(HANDLE_SHAKE_UNIQUE_ID, -1);
        int protocolVersion = intent.getIntExtra(HANDLE_SHAKE_PROTOCOL_VERSION, -1);
        if (!TextUtils.isEmpty(debuggingUrl)) {
            LogUtils.v("DinamicXRemoteService received new connection request : " + debuggingUrl);
            mProtocolManager.createProtocolServer(debuggingUrl, protocolVersion, uniqueId);
        } else {
            LogUtils.v("DinamicXRemoteService received invalid connection request...");
        }
        // START_NOT_STICKY means Android does not recreate the service after its process is
        // killed, so a new launch is needed to reconnect.
        return START_NOT_STICKY;
    }

    /**
     * Carrier for one add-domain request, both when packed into an intent and after it is
     * unpacked.
     */
    private static class DomainInfo {
        String domainName;
        Class<? extends DevtoolsDomain> clazz;

        DomainInfo(String domainName, Class<? extends DevtoolsDomain> clazz) {
            this.domainName = domainName;
            this.clazz = clazz;
        }
    }
}
