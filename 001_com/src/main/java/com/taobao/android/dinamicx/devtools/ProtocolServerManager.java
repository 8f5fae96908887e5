/*
 * Builds ProtocolServer instances that share one ObjectMapper and one MethodDispatcher created
 * from the given domain map, and tracks live sessions in a static map keyed by WebSocket URL. A
 * server enters the map only when its session opens and leaves it when the session closes, both
 * through the LifecycleListener callbacks. The static destroy methods only ask servers to close;
 * removal from the map happens later, when onClose reaches onSessionClose.
 */
package com.taobao.android.dinamicx.devtools;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.jsonrpc.MethodDispatcher;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProtocolServerManager implements ProtocolServer.LifecycleListener {

    final private ObjectMapper mObjectMapper;
    final private MethodDispatcher mMethodDispatcher;

    private Context mAppContext;
    /**
     * Static, so every manager instance and the static helpers see the same set of sessions.
     */
    private static final Map<String, ProtocolServer> mProtocolServerMap = new HashMap<>(4);

    ProtocolServerManager(@NonNull Context context, @NonNull Map<String, DevtoolsDomain> domainMap) {

        // Keeps the application context rather than the passed one, and hands it to the
        // dispatcher.
        mAppContext = context.getApplicationContext();

        mObjectMapper = new ObjectMapper();
        mMethodDispatcher = new MethodDispatcher(mAppContext, mObjectMapper, domainMap);
    }

    public static void destroyAliveServers() {

        for (ProtocolServer ps : mProtocolServerMap.values()) {
            // Uses -1 as the close code for every alive server.
            ps.forceClose(-1, "force close by client");
        }
    }

    public static void destroyProtocolServer(@NonNull String webSocketUrl) {
        final ProtocolServer ps = mProtocolServerMap.get(webSocketUrl);
        if (null != ps) {
            ps.forceClose(-1, "force close by client");
        }
    }

    public static Map<String, ProtocolServer> getAliveServers() {
        // A read-only view, so callers see later additions and removals but cannot change the map.
        return Collections.unmodifiableMap(mProtocolServerMap);
    }

    public synchronized void addDomain(String name, DevtoolsDomain domain) {
        mMethodDispatcher.addDomain(name, domain);
    }

    public void createProtocolServer(@NonNull String webSocketUrl, int protocolVersion, int serverUniqueId) {

        // Only opened sessions are in the map, so a second call for the same URL before the first
        // opens creates another server.
        if (mProtocolServerMap.containsKey(webSocketUrl)) {
            LogUtils.v("webSocket session has already established!");
        } else {

            final ProtocolServer server = new ProtocolServer(
                    webSocketUrl,
                    mObjectMapper,
                    mMethodDispatcher,
                    protocolVersion,
                    serverUniqueId
            );

            // Registered after the constructor has already begun connecting, which is what lets
            // onSessionOpen add the server to the map.
            server.registerLifecycleListener(this);
        }
    }

    @Override
    public void onSessionClose(@NonNull String sessionId, @NonNull ProtocolServer sessionHandle) {
        mProtocolServerMap.remove(sessionId);
    }

    @Override
    public void onSessionOpen(@NonNull String sessionId, @NonNull ProtocolServer sessionHandle) {
        mProtocolServerMap.put(sessionId, sessionHandle);
    }
}
