/*
 * Each send method passes the stored native handle and its arguments to a native call and returns
 * that call's int result unchanged. One listener wrapper is registered natively at construction,
 * and setListener only retargets that wrapper.
 */
package com.mitabex.rtc;

public class RtmAgentClientImpl extends DingRtmAgentClient {

    private final long mNativeHandle;
    private final RtmAgentEventListenerWrapper mListenerWrapper = new RtmAgentEventListenerWrapper();

    RtmAgentClientImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
        // The wrapper is registered once, here, so native callbacks always reach it, and swapping
        // listeners later needs no native call.
        nativeSetListener(mNativeHandle, mListenerWrapper);
    }

    @Override
    public void setListener(DingRtmAgentEventListener listener) {
        mListenerWrapper.setListener(listener);
    }

    @Override
    public int sendGreetingReady(String channelId, String greeting) {
        return nativeSendGreetingReady(mNativeHandle, channelId, greeting);
    }

    @Override
    public int sendInterrupt(String channelId, String cmdId) {
        return nativeSendInterrupt(mNativeHandle, channelId, cmdId);
    }

    @Override
    public int sendPushToTalk(String channelId, String cmdId, AgentPushToTalkCmd cmd) {
        // A null cmd throws NullPointerException here, before the native call is made.
        return nativeSendPushToTalk(mNativeHandle, channelId, cmdId, cmd.getValue());
    }

    private native void nativeSetListener(long nativeHandle, Object listener);
    private native int nativeSendGreetingReady(long nativeHandle, String channelId, String greeting);
    private native int nativeSendInterrupt(long nativeHandle, String channelId, String cmdId);
    private native int nativeSendPushToTalk(long nativeHandle, String channelId, String cmdId, int cmd);
}
