/* Stand-in for the ARanger IPC SDK's channel registry (com.taobao.aranger.core.ipc): one channel per provider uri; no other process is reached, so a call fails with an IPCException. */
package com.taobao.aranger.core.ipc;

import android.net.Uri;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.core.ipc.channel.BaseRemoteChannel;
import com.taobao.aranger.exception.IPCException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelManager {
    private static final Map<Uri, BaseRemoteChannel> CHANNELS = new ConcurrentHashMap<>();

    public static BaseRemoteChannel getRemoteChannel(Uri uri) {
        BaseRemoteChannel channel = CHANNELS.get(uri);
        if (channel == null) {
            channel = new BaseRemoteChannel() {
                @Override
                public Reply sendCall(Call call) throws IPCException {
                    throw new IPCException(2, "no remote process behind " + uri);
                }
            };
            CHANNELS.put(uri, channel);
        }
        return channel;
    }
}
