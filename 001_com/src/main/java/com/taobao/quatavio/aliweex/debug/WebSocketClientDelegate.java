/*
 * Wraps a websocket client class loaded by reflection, so this class compiles without a direct
 * dependency on it. The proxy is constructed with a main-looper Handler. Messages delivered to
 * that Handler with what values 1 to 4 become onOpen, onMessage, onClose and onError calls, first
 * to the constructor's listener and then to every listener in the map. connectBlocking, isOpen and
 * close each look up the proxy method of the same name and invoke it, returning false or doing
 * nothing on any failure.
 */
package com.taobao.quatavio.aliweex.debug;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class WebSocketClientDelegate {
    private static final String TAG = "WeexDebugTool";

    /**
     * Instance of the reflected proxy, or null if loading or construction failed; every method
     * below reaches it by reflection.
     */
    private Object mWebSocketClient;
    /**
     * Extra listeners keyed by a name the caller chooses; putting the same key again replaces the
     * earlier listener, and iteration order is unspecified.
     */
    private ConcurrentMap<String , OnStartListener> concurrentMap = new ConcurrentHashMap();


    public WebSocketClientDelegate(URI uri , final OnStartListener onStartListener) {

        try {
            // The websocket client is loaded by reflection so it is only needed when present
            Class webSocketClientProxyDelegateClass = Class.forName("com.quatavio.websocket_delegate.WebSocketClientProxyDelegate");
            Constructor constructor = webSocketClientProxyDelegateClass.getDeclaredConstructor(URI.class , Handler.class);
            // The Handler is bound to the main looper, so every listener call below runs on the
            // main thread, whatever thread sends the message.
            mWebSocketClient = constructor.newInstance(uri , new Handler(Looper.getMainLooper() , new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what){
                        // 连接成功
                        case 1: {
                            Log.e(TAG, "onOpen()");
                            if (onStartListener != null) {
                                onStartListener.onOpen();
                            }

                            // Map listeners are notified after the constructor's listener.
                            if (concurrentMap.size() > 0) {
                                Iterator<OnStartListener> iterator = concurrentMap.values().iterator();
                                while (iterator.hasNext()) {
                                    OnStartListener onStartListener = iterator.next();
                                    onStartListener.onOpen();
                                }
                            }
                        }break;

                        // 收到消息
                        case 2:{
                            Log.e(TAG, "onMessage()   " + msg.obj);
                            if (onStartListener != null) {
                                // String.valueOf turns a null payload into the text "null" instead
                                // of failing.
                                onStartListener.onMessage(String.valueOf(msg.obj));
                            }

                            if (concurrentMap.size() > 0) {
                                Iterator<OnStartListener> iterator = concurrentMap.values().iterator();
                                while (iterator.hasNext()) {
                                    OnStartListener onStartListener = iterator.next();
                                    onStartListener.onMessage(String.valueOf(msg.obj));
                                }
                            }
                        }break;

                        // 连接关闭
                        case 3:{
                            Log.e(TAG, "onClose() " + "msg = " + msg.toString());
                            if (onStartListener != null) {
                                onStartListener.onClose();
                            }

                            if (concurrentMap.size() > 0) {
                                Iterator<OnStartListener> iterator = concurrentMap.values().iterator();
                                while (iterator.hasNext()) {
                                    OnStartListener onStartListener = iterator.next();
                                    onStartListener.onClose();
                                }
                            }
                        }break;
                        // 连接出错
                        case 4:{
                            Exception ex = null;
                            try {
                                // A payload that is not an Exception makes the cast throw
                                // ClassCastException, which is caught and replaced by a generic
                                // Exception.
                                ex = (Exception) msg.obj;
                            } catch (Exception e) {
                                ex = new Exception("未知错误");
                            }
                            Log.e(TAG, "onError()" + ex.getMessage());
                            if (onStartListener != null) {
                                onStartListener.onError(ex);
                            }
                            if (concurrentMap.size() > 0) {
                                Iterator<OnStartListener> iterator = concurrentMap.values().iterator();
                                while (iterator.hasNext()) {
                                    OnStartListener onStartListener = iterator.next();
                                    onStartListener.onError(ex);
                                }
                            }
                        }break;
                        default:break;
                    }
                    // Returning false lets the Handler go on to its own handleMessage.
                    return false;
                }
            }));


        } catch (Exception e) {
            // A missing class or constructor, or a constructor that throws, leaves
            // mWebSocketClient null; the methods below then fail inside their try blocks and fall
            // back to false or to doing nothing.
            Log.e(TAG, "WebSocketClientDelegate " + e.getMessage());
        }
    }


    public boolean connectBlocking(){
        try {
            // getDeclaredMethod finds only methods declared by the proxy class itself, not
            // inherited ones, and the cast unboxes the returned Boolean. Any lookup failure,
            // invocation failure or null client returns false.
            Method method = mWebSocketClient.getClass().getDeclaredMethod("connectBlocking");
            return (boolean)method.invoke(mWebSocketClient);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Uses the same reflective lookup as connectBlocking; false also covers a missing client.
     */
    public boolean isOpen(){
        try {
            Method method = mWebSocketClient.getClass().getDeclaredMethod("isOpen");
            return (boolean)method.invoke(mWebSocketClient);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Errors are swallowed, so closing a delegate without a working client does nothing.
     */
    public void close(){
        try {
            Method method = mWebSocketClient.getClass().getDeclaredMethod("close");
            method.invoke(mWebSocketClient);
        } catch (Exception e) {
        }

    }

    /**
     * Listeners receive events only from this delegate instance; they are not moved when a caller
     * replaces the delegate.
     */
    public void putListener(String key, OnStartListener listener) {
        concurrentMap.put(key, listener);
    }

    /**
     * Callbacks invoked on the main thread from handleMessage.
     */
    interface OnStartListener {
        void onMessage(String message);
        void  onError(Exception e);
        void  onOpen();
        void onClose();
    }

}
