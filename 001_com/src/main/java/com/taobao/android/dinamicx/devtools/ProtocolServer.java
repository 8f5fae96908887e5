/*
 * Connects to a devtools WebSocket endpoint as soon as it is constructed and exchanges JSON-RPC
 * messages over it. Incoming text enters through handleMessage; objects with "method" go through
 * the shared MethodDispatcher, and a reply is sent back only when the request has an id. On open
 * it sends a handshake with the unique id and then informs the registered LifecycleListener. On
 * close it informs the listener and calls onDestroy on the lifecycle-aware domains held by
 * DevtoolsInitializer. The listener field is only set after the constructor has already started
 * connecting.
 */
package com.taobao.android.dinamicx.devtools;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcException;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResponse;
import com.taobao.android.dinamicx.devtools.jsonrpc.MessageHandlingException;
import com.taobao.android.dinamicx.devtools.jsonrpc.MethodDispatcher;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.IWebSocketBridge;
import com.taobao.android.dinamicx.devtools.websocket.WebSocketClient;
import com.taobao.android.dinamicx.devtools.websocket.WebSocketClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolServer implements IWebSocketBridge, WebSocketClient.Callback {

    /**
     * Also serves as the session id passed to the lifecycle listener, which the manager uses as
     * its map key.
     */
    final private String mWebSocketUrl;
    final private ObjectMapper mObjectMapper;
    final private MethodDispatcher mMethodDispatcher;
    /**
     * Sent to the remote side in the handshake built by onOpen.
     */
    final private int mServerUniqueId;

    /**
     * Assigned once in connectTo; the constructor throws if it cannot be created, so every
     * constructed instance holds a client.
     */
    private WebSocketClient mWebSocketClient;

    final private int mProtocolVersion;

    public interface LifecycleListener {

        void onSessionClose(@NonNull String sessionId, @NonNull ProtocolServer sessionHandle);

        void onSessionOpen(@NonNull String sessionId, @NonNull ProtocolServer sessionHandle);
    }

    private LifecycleListener mLifecycleListener;

    public interface CloseCodes {
        /** Indicates normal closure, meaning whatever purpose the connection was established for has been fulfilled */
        int NORMAL_CLOSURE = 1000;

        /** Indicates that an endpoint is terminating connection due to a protocol error */
        int PROTOCOL_ERROR = 1002;

        /** Indicates that a server is terminating the connection because it encountered an unexpected condition that prevented it from fulfilling the request */
        int UNEXPECTED_CONDITION = 1011;

        /** Reserved. Indicates that the connection was closed abnormally, e.g. without sending or receiving a Close control frame and the status code MUST NOT be set by an endpoint */
        int CLOSED_ABNORMALLY = 1006;
    }

    /**
     * Connecting starts here, so callbacks from the client may begin arriving before the caller
     * gets the new instance back.
     */
    public ProtocolServer(
            @NonNull String webSocketUrl,
            @NonNull ObjectMapper objectMapper,
            @NonNull MethodDispatcher dispatcher,
            int protocolVersion,
            int serverUniqueId) {

        mWebSocketUrl = webSocketUrl;
        mObjectMapper = objectMapper;
        mMethodDispatcher = dispatcher;
        mServerUniqueId = serverUniqueId;
        mProtocolVersion = protocolVersion;

        connectTo(webSocketUrl);
    }

    private void closeSafely(int reason, String info) {
        if (null != mWebSocketClient) {
            mWebSocketClient.close(reason, info);
        }
    }

    private void connectTo(@NonNull String webSocketUrl) {

        LogUtils.v("new protocol server created and will connect to " + webSocketUrl);
        // The server is passed both as the bridge to the factory and as the callback to connect,
        // so incoming messages and connection events both come back to this object.
        mWebSocketClient = WebSocketClientFactory.create(this);

        if (mWebSocketClient != null) {
            mWebSocketClient.connect(webSocketUrl, this);
        } else {
            throw new RuntimeException("error! unable to create webSocket client!");
        }
    }

    private void handleRemoteRequest(JSONObject jsonObject) {

        JSONObject returnJsonObject = null;
        JSONObject errorJsonObject = null;

        // Maps the parsed message onto the method name and id fields of a JsonRpcRequest.
        final JsonRpcRequest rpcRequest = mObjectMapper.convertValue(jsonObject, JsonRpcRequest.class);
        try {

            returnJsonObject = mMethodDispatcher.dispatch(mWebSocketClient, rpcRequest.method, rpcRequest);
            // A null dispatch result means no reply is sent at all, even when the request carries
            // an id.
            if (null == returnJsonObject) {
                return;
            }
        } catch (JsonRpcException e) {
            // On a dispatch error the result stays null, so the response carries only the error.
            errorJsonObject = mObjectMapper.convertValue(e.getErrorMessage(), JSONObject.class);
        }

        // a notification is received when id is null
        if (null != rpcRequest.id) {
            final JsonRpcResponse rpcResponse = new JsonRpcResponse();
            rpcResponse.id = rpcRequest.id;
            rpcResponse.result = returnJsonObject;
            rpcResponse.error = errorJsonObject;

            // Exactly one of result and error is non-null here, depending on whether dispatch
            // threw a JsonRpcException.
            final JSONObject resultInJson = mObjectMapper.convertValue(rpcResponse, JSONObject.class);

            String rpcResponseStr;
            try {
                rpcResponseStr = resultInJson.toString();
            } catch (OutOfMemoryError oomError) {
                rpcResponse.result = null;
                rpcResponse.error = mObjectMapper.convertValue(oomError.getMessage(), JSONObject.class);

                rpcResponseStr = mObjectMapper.convertValue(rpcResponse, JSONObject.class).toString();
            }

            mWebSocketClient.sendText(rpcResponseStr);
        }
    }

    private void handleRemoteResponse(JSONObject jsonObject) {

    }

    /**
     * Package-visible counterpart of closeSafely, called by ProtocolServerManager with code -1.
     */
    void forceClose(int reason, String info) {
        if (null != mWebSocketClient) {
            mWebSocketClient.close(reason, info);
        }
    }

    @Override
    public void handleMessage(String event) {
        LogUtils.v("WebSocket [" + mWebSocketUrl + "] Received Message:" + event);
        JSONObject mjsonObj = null;
        try {

            mjsonObj = new JSONObject(event);

            // "method" is tested first, so a message containing both "method" and "result" is
            // treated as a request.
            if (mjsonObj.has("method")) {
                handleRemoteRequest(mjsonObj);
            } else if (mjsonObj.has("result")) {
                handleRemoteResponse(mjsonObj);
            } else {
                // Thrown inside the try so that it is caught by the handler below and closes the
                // connection like a parse failure.
                throw new MessageHandlingException("Improper JSON-RPC message: " + event);
            }
        } catch (JSONException exception) {
            // In the event of a JSON exception, we should close the
            // connection with status 1011
            LogUtils.v("Unexpected JSON exception processing message" + exception.getMessage());
            // The exception's simple class name is sent as the close reason text.
            closeSafely(CloseCodes.UNEXPECTED_CONDITION, exception.getClass().getSimpleName());
        } catch (MessageHandlingException exception) {
            LogUtils.v("Message could not be processed by implementation: " + exception.getMessage());
            closeSafely(CloseCodes.UNEXPECTED_CONDITION, MessageHandlingException.class.getSimpleName());
        }
    }

    @Override
    public void onClose(int code, String reason) {
        LogUtils.v("WebSocket [" + mWebSocketUrl + "] Connection Closed!");

        // The listener runs first, so the manager drops this session from its map before the
        // domains are torn down.
        if (null != mLifecycleListener) {
            mLifecycleListener.onSessionClose(mWebSocketUrl, this);
        }

        DevtoolsInitializer initializer = DevtoolsInitializer.getInstance();
        if (null == initializer) {
            return;
        }

        Map<String, DevtoolsDomain> dtds = initializer.getDevtoolsDomainArray();
        if (null == dtds) {
            return;
        }

        List<DevtoolsDomain> domains;
        // addDomain writes the map under the class lock, so the copy is taken under it too.
        synchronized (DevtoolsInitializer.class) {
            // Iterating the copy outside the lock means onDestroy runs without holding the
            // DevtoolsInitializer class lock.
            domains = new ArrayList<>(dtds.values());
        }
        for (DevtoolsDomain v : domains) {
            if (v instanceof LifecycleAwareDevtoolsDomain) {
                LifecycleAwareDevtoolsDomain lifecycleAwareDevtoolsDomain = (LifecycleAwareDevtoolsDomain) v;
                lifecycleAwareDevtoolsDomain.onDestroy();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtils.e("WebSocket [" + mWebSocketUrl + "] Connect Failed! ");
        if (null != error) {
            LogUtils.e(error.getMessage());
        }
    }

    @Override
    public void onOpen(String string) {
        LogUtils.v("WebSocket [" + mWebSocketUrl + "] Connect Success!");

        try {
            final JSONObject handShake = new JSONObject();
            handShake.put("action", "handleShake");
            handShake.put("uniqueId", mServerUniqueId);
            handShake.put("isProtocolSupport", true);

            // The handshake is sent before the listener is notified, so the session is registered
            // only after the remote side has received the unique id.
            mWebSocketClient.sendText(handShake.toString());

            if (null != mLifecycleListener) {
                mLifecycleListener.onSessionOpen(mWebSocketUrl, this);
            }
        } catch (JSONException jsonException) {
            // If building the handshake fails, the listener is skipped and the session is never
            // registered with the manager.
            LogUtils.e("unexpected json exception: " + jsonException);
        }
    }

    void registerLifecycleListener(@NonNull LifecycleListener listener) {
        mLifecycleListener = listener;
    }

    void unRegisterLifecycleListener() {
        mLifecycleListener = null;
    }

    /**
     * Relies on the client created in the constructor; no state check is made before sending.
     */
    public void sendText(String text) {
        mWebSocketClient.sendText(text);
    }
}
