/*
 * Declares the JNI entry points of the neural-network runtime as package-private statics, so only
 * this package can call them. Native objects are passed around as long handles. A net comes from a
 * model file, sessions are created on a net, and input and output tensors are fetched from a
 * session by key. The net handle is passed along with each session call.
 */
package com.taobao.android.alinnkit.alinn;

/**
 * The native (JNI) side of the neural-network runtime. The library is loaded by whoever sets the
 * runtime up; without it, these calls throw UnsatisfiedLinkError.
 */
public class AliNNNetNative {

    /**
     * Returns a net handle; release it with nativeReleaseNet.
     */
    static native long nativeCreateNetFromFile(String modelPath);

    static native String nativeNetBizCode(long netInstance);

    static native void nativeReleaseNet(long netInstance);

    static native boolean nativeDeviceSupportNPU();

    /**
     * Returns a session handle on the given net; release it with nativeReleaseSession, passing the
     * same net.
     */
    static native long nativeCreateSession(long netInstance, int forwardType, int numThread, int memory, int power,
                                           int precision, String[] saveTensors);

    static native long nativeCreateSessionWithFlag(long netInstance, int forwardType, int numThread, int memory, int power,
                                                   int precision, String[] saveTensors, boolean[] result);

    static native void nativeReleaseSession(long netInstance, long sessionInstance);

    static native void nativeReshapeSession(long netInstance, long sessionInstance);

    static native int nativeRunSession(long netInstance, long sessionInstance);

    static native int nativeRunSessionWithCallback(long netInstance, long sessionInstance, String[] keys, long[] tensorInstances);

    static native long nativeGetSessionInput(long netInstance, long sessionInstance, String key);

    static native long nativeGetSessionOutput(long netInstance, long sessionInstance, String key);

    /**
     * A standalone tensor of width by height by channel, released with nativeReleaseTensor.
     */
    static native long nativeCreateImageTensor(int width, int height, int channel);

    static native void nativeReleaseTensor(long tensorInstance);

    static native void nativeReshapeTensor(long netInstance, long tensorInstance, int[] dims);

    static native void nativeSetInputIntData(long netInstance, long tensorInstance, int[] data);

    static native void nativeSetInputFloatData(long netInstance, long tensorInstance, float[] data);

    static native int[] nativeTensorGetDimensions(long tensorInstance);

    static native int nativeTensorGetDimensionType(long tensorInstance);

    /**
     * These copy the tensor's data into the caller's array and return an int from the native side.
     */
    static native int nativeTensorGetData(long tensorInstance, float[] dest);

    static native int nativeTensorGetIntData(long tensorInstance, int[] dest);

    static native int nativeTensorGetUINT8Data(long tensorInstance, byte[] dest);
}
