/*
 * Receives template updates over a WebSocket and re-renders the page with them. Each text message
 * is read as a JSON array whose successful entries become DxResource objects and then small
 * descriptors. The SDK's data manager merges these into Ultron data before the render is posted to
 * the main thread. Open, close and error events are only logged.
 */
package com.alibaba.android.halo.base.dx.workbench;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WorkbenchClient extends WebSocketClient {
    public static final String TAG = "MyWebSocketClient";

    public HaloBaseSDK haloBaseSDK;

    public WorkbenchClient(URI serverUri, HaloBaseSDK haloBaseSDK) {
        super(serverUri);
        this.haloBaseSDK = haloBaseSDK;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d(TAG, "onOpen: ");
    }

    @Override
    public void onMessage(String message) {
        try{
            // A message that is not a JSON array, or an entry lacking success (its null Boolean
            // fails on unboxing), throws into the catch below, so nothing from that message is
            // rendered.
            JSONArray array = JSON.parseArray(message);
            //ultron数据
            long timeStep = System.currentTimeMillis();
            JSONArray componentNames = new JSONArray();
            for (JSONObject obj:(Iterable<JSONObject>) (Iterable) array){
                if(obj.getBoolean("success")){
                    DxResource resource = JSON.toJavaObject(obj,DxResource.class);

                    JSONObject object = new JSONObject();
                    object.put("containerType","dinamicx");
                    object.put("name",resource.getComponentName());
                    object.put("version",String.valueOf(timeStep));
                    object.put("url",resource.getAndroidUrl());
                    componentNames.add(object);
                    Log.d(TAG, resource.getComponentName() + ": " + resource.getAndroidUrl());
                }
            }

            String customData = haloBaseSDK.getDataManager().mergeDxTemple2UltronData(componentNames);

            // onMessage runs on the socket library's reader thread; only the render moves to the
            // main looper, while the merge above stays on the reader thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    haloBaseSDK.getDataManager().render( customData);
                }
            });


        }catch (Exception e){
            AlarmMonitor.commitException(e);
        }


    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d(TAG, "onClose: " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.d(TAG, "onError: " + ex);
    }
}
