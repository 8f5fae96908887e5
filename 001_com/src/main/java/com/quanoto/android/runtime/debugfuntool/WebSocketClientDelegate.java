/*
 * Wraps a WebSocket client whose class is loaded by name and driven through reflection. The
 * constructor builds that client with the server URI and a main-looper Handler, and the client
 * reports events as messages. The handler maps what values 1 to 4 to open, message, close and
 * error, calling the constructor's listener first and then each listener in a map keyed by name.
 * connectBlocking, isOpen and close invoke the client's same-named no-argument methods; on any
 * failure they return false or do nothing.
 */
package com.quanoto.android.runtime.debugfuntool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class WebSocketClientDelegate {

    private static final String TAG = "WeexDebugTool";

    /**
     * Stays null if the class lookup or construction fails. The later reflective calls then throw
     * inside their try blocks and the exception is swallowed, so the delegate reports itself as
     * never open.
     */
    private Object mWebSocketClient;

    /**
     * A concurrent map lets putListener run while the handler iterates the values without a
     * ConcurrentModificationException.
     */
    private ConcurrentMap<String, OnStartListener> concurrentMap = new ConcurrentHashMap();

    public WebSocketClientDelegate(URI serverUri, final OnStartListener onStartListener) {
        try {
            Class delegateClass = Class.forName("com.quatavio.websocket_delegate.WebSocketClientProxyDelegate");
            Constructor constructor = delegateClass.getDeclaredConstructor(URI.class, Handler.class);
            // The Handler is bound to the main looper, so every listener runs on the main thread
            // whatever thread the client sends from.
            mWebSocketClient = constructor.newInstance(serverUri, new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            Log.e(TAG, "onOpen()");
                            if (onStartListener != null) {
                                onStartListener.onOpen();
                            }
                            if (concurrentMap.size() > 0) {
                                // This loop variable shadows the constructor parameter, so inside
                                // the loop the name refers to each map entry.
                                for (OnStartListener onStartListener : concurrentMap.values()) {
                                    onStartListener.onOpen();
                                }
                            }
                            break;
                        case 2:
                            // msg.obj goes through String.valueOf, so a null payload reaches
                            // listeners as the text "null".
                            Log.e(TAG, "onMessage()" + "   " + msg.obj);
                            if (onStartListener != null) {
                                onStartListener.onMessage(String.valueOf(msg.obj));
                            }
                            if (concurrentMap.size() > 0) {
                                for (OnStartListener onStartListener : concurrentMap.values()) {
                                    onStartListener.onMessage(String.valueOf(msg.obj));
                                }
                            }
                            break;
                        case 3:
                            Log.e(TAG, "onClose()" + " msg = " + msg.toString());
                            if (onStartListener != null) {
                                onStartListener.onClose();
                            }
                            if (concurrentMap.size() > 0) {
                                for (OnStartListener onStartListener : concurrentMap.values()) {
                                    onStartListener.onClose();
                                }
                            }
                            break;
                        case 4:
                            // An obj that is not an Exception fails the cast, and a placeholder
                            // exception takes its place.
                            Exception ex = null;
                            try {
                                ex = (Exception) msg.obj;
                            } catch (Exception e) {
                                ex = new Exception("未知错误");
                            }
                            Log.e(TAG, "onError()" + ex.getMessage());
                            if (onStartListener != null) {
                                onStartListener.onError(ex);
                            }
                            if (concurrentMap.size() > 0) {
                                for (OnStartListener listener : concurrentMap.values()) {
                                    listener.onError(ex);
                                }
                            }
                            break;
                    }
                    // Returning false lets the Handler go on to its own handleMessage as well.
                    return false;
                }
            }));
        } catch (Exception e) {
            // A construction failure is only logged, which leaves mWebSocketClient null.
            Log.e(TAG, "WebSocketClientDelegate " + e.getMessage());
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on the client's own class, not inherited ones.
     * Any exception, including one thrown inside the client's method, yields false.
     */
    public boolean connectBlocking() {
        boolean isOk = false;
        try {
            Method method = mWebSocketClient.getClass().getDeclaredMethod("connectBlocking");
            isOk = (boolean) method.invoke(mWebSocketClient);
        } catch (Exception e) {
        }
        return isOk;
    }

    public boolean isOpen() {
        boolean isOK = false;
        try {
            Method method = mWebSocketClient.getClass().getDeclaredMethod("isOpen");
            isOK = (boolean) method.invoke(mWebSocketClient);
        } catch (Exception e) {
        }
        return isOK;
    }

    public void close() {
        try {
            Method method = mWebSocketClient.getClass().getDeclaredMethod("close");
            method.invoke(mWebSocketClient);
        } catch (Exception e) {
        }
    }


    /**
     * add multi listener to the clients
     *
     * @param packageName the only one for every listener
     * @param listener    the listener stored under that key
     */
    public void putListener(String packageName, OnStartListener listener) {
        // A key that is already present has its listener replaced. ConcurrentHashMap rejects a
        // null key or value with NullPointerException.
        concurrentMap.put(packageName, listener);
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnStartListener {
        void onOpen();

        void onError(Exception ex);

        void onClose();

        void onMessage(String message);
    }

}
