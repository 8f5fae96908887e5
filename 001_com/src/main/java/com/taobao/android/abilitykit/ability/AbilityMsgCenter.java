package com.taobao.android.abilitykit.ability;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages between abilities and native code: a message goes to every receiver registered for its
 * type.
 */
public class AbilityMsgCenter {

    private final List<NativeReceiver> receivers = new CopyOnWriteArrayList<>();

    public void registerNativeReceiver(NativeReceiver receiver) {
        if (receiver != null) {
            receivers.add(receiver);
        }
    }

    public void unregisterNativeReceiver(NativeReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Hands the message to the receivers of its type; returns how many received it. */
    public int sendMessage(String type, JSONObject msgData) {
        List<NativeReceiver> targets = new ArrayList<>();
        for (NativeReceiver receiver : receivers) {
            if (type != null && type.equals(receiver.getMsgType())) {
                targets.add(receiver);
            }
        }
        for (NativeReceiver receiver : targets) {
            receiver.onReceive(msgData);
        }
        return targets.size();
    }

    /** A native receiver of one message type. */
    public abstract static class NativeReceiver {
        private final String msgType;

        public NativeReceiver(String msgType) {
            this.msgType = msgType;
        }

        public String getMsgType() {
            return msgType;
        }

        public abstract void onReceive(JSONObject msgData);
    }
}
