/*
 * Forwards method calls made on a local proxy of a remote service to the process that owns the
 * instance. The constructor copies the creation call's service identity into a wrapper and looks
 * up the channel for its provider URI. Then internalInvoke packs each invocation into a Call and
 * sends it over that channel. When a method carries AutoRecover and the send fails with error code
 * 22, it resends the stored creation call under a fresh time stamp, re-registers the handler,
 * updates the shared wrapper and retries once.
 */
package com.taobao.aranger.core.handler.invoc;

import android.net.Uri;

import com.taobao.aranger.annotation.method.AutoRecover;
import com.taobao.aranger.annotation.method.MethodName;
import com.taobao.aranger.annotation.method.oneway;
import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.core.ipc.ChannelManager;
import com.taobao.aranger.core.ipc.channel.BaseRemoteChannel;
import com.taobao.aranger.core.wrapper.MethodWrapper;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.core.wrapper.ServiceWrapper;
import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.utils.IPCRecycle;
import com.taobao.aranger.utils.IPCUtils;
import com.taobao.aranger.utils.ParameterTransformer;
import com.taobao.aranger.utils.TimeStampGenerator;
import com.taobao.aranger.utils.TypeUtils;

import java.lang.reflect.Method;

/**
 * Invocation handler for an instance of ARanger service.
 * This handler invokes remote methods in the attached process.
 */
public class MethodInvocationHandler extends BaseInvocationHandler {

    /**
     * Wrapper describing the remote service instance.
     */
    private final ServiceWrapper mServiceWrapper;

    /**
     * Resolved once from the provider URI in the constructor and used for every send, including
     * the recovery resend.
     */
    private final BaseRemoteChannel mBaseRemoteChannel;

    /**
     * Remote provider to do remote method invoking.
     */
    private final Uri mRemoteProviderUri;

    /**
     * {@link Call} to instantiate the original remote instance in its own process.
     */
    private final Call mInstanceCreateCall;

    /**
     * Constructor with the original service instance creation call.
     *
     * @param call Call to instantiate an instance of ARanger Service in the self owner process.
     */
    public MethodInvocationHandler(Call call) {
        mInstanceCreateCall = call;
        mRemoteProviderUri = call.getRemoteProviderUri();
        // A separate wrapper from the creation call's, so its time stamp is updated on its own
        // during recovery.
        mServiceWrapper = ServiceWrapper.obtain()
                .setTimeStamp(call.getServiceWrapper().getTimeStamp())
                .setServiceInterfaceClass(call.getServiceWrapper().getServiceInterfaceClass())
                .setServiceName(call.getServiceWrapper().getName())
                .setType(3);
        mBaseRemoteChannel = ChannelManager.getRemoteChannel(mRemoteProviderUri);
    }

    @Override
    public Reply internalInvoke(Method method, Object[] args) throws IPCException {
        ParameterWrapper[] parameterWrapper = ParameterTransformer.wrapperParameters(method, args);
        MethodName methodName = method.getAnnotation(MethodName.class);
        AutoRecover autoRecover = method.getAnnotation(AutoRecover.class);
        oneway oneway = method.getAnnotation(oneway.class);

        // A MethodName annotation replaces the Java method name sent to the remote side; the
        // return type id is added only for non-void methods.
        MethodWrapper methodWrapper = MethodWrapper.obtain()
                .setMethodName(methodName == null ? method.getName() : methodName.value())
                .setVoid(TypeUtils.isVoid(method.getReturnType()));
        if (!methodWrapper.isVoid()) {
            methodWrapper.setReturnType(TypeUtils.getClassId(method.getReturnType()));
        }

        // Every call from this handler shares mServiceWrapper, so its time stamp decides which
        // remote instance receives them.
        Call call = Call.obtain()
                .setServiceWrapper(mServiceWrapper)
                .setParameterWrappers(parameterWrapper)
                .setMethodWrapper(methodWrapper)
                .setRemoteProviderUri(mRemoteProviderUri)
                .setAutoRecover(autoRecover != null)
                .setOneWay(oneway != null);
        try {
            return mBaseRemoteChannel.sendCall(call);
        } catch (IPCException exception) {
            // Remote instance is gone: recreate it with a new time stamp and retry once.
            if (autoRecover != null && exception.getErrorCode() == 22) {
                // Locking the handler makes concurrent failing threads recover one after another
                // instead of at once.
                synchronized (this) {
                    // Same-app creation calls get a plain time stamp; otherwise the current
                    // process name is passed in.
                    String timeStamp = mInstanceCreateCall.isSameApp() ? TimeStampGenerator.getTimeStamp() :
                            TimeStampGenerator.getTimeStamp(IPCUtils.getCurrentProcessName());
                    mInstanceCreateCall.getServiceWrapper().setTimeStamp(timeStamp);
                    // The instance must be recreated under the new stamp before the local wrapper
                    // switches to it; an exception here reaches the caller.
                    mBaseRemoteChannel.sendCall(mInstanceCreateCall);
                    IPCRecycle.getInstance().register(mInstanceCreateCall.getRemoteProviderUri(), timeStamp, this);
                    mServiceWrapper.setTimeStamp(timeStamp);
                    // The retry is sent outside the try, so if it fails, its exception propagates
                    // with no further recovery.
                    call.setAutoRecover(false);
                    return mBaseRemoteChannel.sendCall(call);
                }
            } else {
                // Failures with other codes, and failures of methods without AutoRecover, reach
                // the caller unchanged.
                throw exception;
            }
        }
    }
}
