/*
 * Holds a native handle to a model loaded from a file, and creates inference sessions from it.
 * createFromFile loads the model natively, then checks authCode against the biz code the native
 * net reports, freeing the native net if the check fails. createSession turns a Config into a
 * native session. Session hands out Tensor wrappers for inputs and outputs, and runs inference.
 * When the six-argument createFromFile sets the biz name, model id and model files, model loading
 * and each run are timed and reported through AliNNMonitor. Net and session handles use 0 for
 * invalid, and release sets them to 0.
 */
package com.taobao.android.alinnkit.alinn;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.alinnkit.core.AliNNForwardType;
import com.taobao.android.alinnkit.help.AliNNMonitor;
import com.taobao.android.alinnkit.help.AuthHelper;
import com.taobao.android.alinnkit.help.KLog;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;

/**
 * Target: 网络接口
 */
public class AliNNNetInstance extends AliNNKitBaseNet {
    private static final String TAG = "alinnnet-v2";

    /** 为了支持session级别的模型埋点监控，保存数据到net中，方便使用 */
    public String mBizName;
    /**
     * These two, together with mBizName, are set only by the six-argument createFromFile, and only
     * when all three are non-empty. If any one is empty, Session.run and runWithCallback skip
     * monitoring.
     */
    public String mModelId;
    public String mModelFiles;

    /**
     * Each mode's int is what BackendConfig stores and createSession passes to the native layer.
     * The same applies to PowerMode and PrecisionMode.
     */
    public enum MemoryMode {
        Memory_Normal(0),
        Memory_High(1),
        Memory_Low(2);
        public int mode;
        MemoryMode(int mode) {
            this.mode = mode;
        }
    };

    public enum PowerMode {
        Power_Normal(0),
        Power_High(1),
        Power_Low(2);
        public int mode;
        PowerMode(int mode) {
            this.mode = mode;
        }
    };

    public enum PrecisionMode {
        Precision_Normal(0),
        Precision_High(1),
        Precision_Low(2);
        public int mode;
        PrecisionMode(int mode) {
            this.mode = mode;
        }
    };

    /**
     * Every field defaults to the Normal mode value, 0.
     */
    public static class BackendConfig {

        public int memory;
        public int power;
        public int precision;

        public BackendConfig() {
            memory      = MemoryMode.Memory_Normal.mode;
            power       = PowerMode.Power_Normal.mode;
            precision   = PrecisionMode.Precision_Normal.mode;
        }
    };

    public static class Config {
        /**
         * An AliNNForwardType type value, which defaults to the CPU forward type.
         */
        public int                  forwardType;

        // The threads used for computing
        public int                  numThread;
        //需要dump结果的tensor name列表，没有可以给null
        public String[]             saveTensors;

        public BackendConfig        backendConfig;

        public Config() {
            forwardType     = AliNNForwardType.FORWARD_CPU.type;
            numThread       = 4;
            saveTensors     = null;
            backendConfig   = new BackendConfig();
        }
    };

    /**
     * 0 means no native net. It is the value before construction completes and after release, and
     * checkValid rejects it.
     */
    private long mNetInstance = 0;

    private AliNNNetInstance(long nativeNetInstance) {
        mNetInstance = nativeNetInstance;
    }

    @Override
    public synchronized void release() {
        checkValid();
        AliNNNetNative.nativeReleaseNet(mNetInstance);
        mNetInstance = 0;
    }

    /**
     * Returns null if the native load gives 0, or if authorization fails or throws. In the
     * authorization case the native net is freed before returning.
     */
    public static AliNNNetInstance createFromFile(Context context,
                                                  String mnnModelPath,
                                                  String authCode) {
        long nativeInstance = AliNNNetNative.nativeCreateNetFromFile(mnnModelPath);
        if (0 == nativeInstance) {
            Log.e(TAG, "Create Net Failed from file " + mnnModelPath);
            return null;
        }

        boolean authReady = false;

        try {
            // An exception from the check is only logged. authReady then stays false and the net
            // is rejected.
            authReady = AuthHelper.authNetCode(context, AliNNNetNative.nativeNetBizCode(nativeInstance), authCode);
        }
        catch (Exception e) {
            KLog.d(TAG, e.getMessage());
        }

        if (!authReady) {
            KLog.d(TAG, "license code or model not match, please input the correct code or models");
            AliNNNetNative.nativeReleaseNet(nativeInstance);
            return null;
        }

        return new AliNNNetInstance(nativeInstance);
    }

    public static boolean deviceSupportNPU() {
        return AliNNNetNative.nativeDeviceSupportNPU();
    }

    /**
     * An inner class, so every native call uses the enclosing net's mNetInstance, and run reads
     * the enclosing net's monitoring fields.
     */
    public class Session {
        /**
         * Wraps a native tensor handle. Float, int and byte read-back arrays are allocated lazily,
         * once each, and reused on later reads.
         */
        public class Tensor {
            private long mTensorInstance;
            private float[] mData = null;
            private int[] mIntData = null;
            private byte[] mUINT8Data = null;

            public Tensor(long instance) {
                mTensorInstance = instance;
            }

            protected long instance()
            {
                return mTensorInstance;
            }

            public int[] getDimensions() {
                return AliNNNetNative.nativeTensorGetDimensions(mTensorInstance);
            }

            public int getDimensionType() {
                return AliNNNetNative.nativeTensorGetDimensionType(mTensorInstance);
            }

            /**
             * Returns an unrelated new tensor. The receiving tensor's handle and caches are not
             * touched.
             */
            public Tensor createImageTensor(int width, int height, int channel) {
                long image_tensor = AliNNNetNative.nativeCreateImageTensor(width, height, channel);
                return new Tensor(image_tensor);
            }

            public void setInputIntData(int[] data) {
                AliNNNetNative.nativeSetInputIntData(mNetInstance, mTensorInstance, data);
                // Only the float cache is dropped, so the next getData re-queries the size. The
                // int and byte caches remain.
                mData = null;
            }

            public void setInputFloatData(float[] data) {
                AliNNNetNative.nativeSetInputFloatData(mNetInstance, mTensorInstance, data);
                mData = null;
            }

            /**
             * The first call passes null to learn the element count and allocate mData. Every call
             * then fills mData in place, so getFloatData returns the same array instance each
             * time.
             */
            public void getData() {
                if (null == mData) {
                    int size =
                            AliNNNetNative.nativeTensorGetData(mTensorInstance, null);
                    mData = new float [size];
                }
                AliNNNetNative.nativeTensorGetData(mTensorInstance, mData);
            }

            public float[] getFloatData(){
                getData();
                return mData;
            }

            /**
             * Returns the cached array itself, and the next call overwrites it in place, until
             * reshape drops the cache.
             */
            public int[] getIntData() {
                if (null == mIntData) {
                    int size =
                            AliNNNetNative.nativeTensorGetIntData(mTensorInstance, null);
                    mIntData = new int [size];
                }
                AliNNNetNative.nativeTensorGetIntData(mTensorInstance, mIntData);
                return mIntData;
            }

            public byte[] getUINT8Data() {
                if (null == mUINT8Data) {
                    int size =
                            AliNNNetNative.nativeTensorGetUINT8Data(mTensorInstance, null);
                    mUINT8Data = new byte [size];
                }
                AliNNNetNative.nativeTensorGetUINT8Data(mTensorInstance, mUINT8Data);
                return mUINT8Data;
            }

            /**
             * All three caches are dropped because the new shape can change the element count. The
             * next reads reallocate at the new size.
             */
            public void reshape(int[] dims) {
                AliNNNetNative.nativeReshapeTensor(mNetInstance, mTensorInstance, dims);
                mData = null;
                mIntData = null;
                mUINT8Data = null;
            }

            public void releaseTensor() {
                AliNNNetNative.nativeReleaseTensor(mTensorInstance);
            }
        }

        /**
         * True only for sessions built by createSessionWithFlag whose native call reported a
         * downgrade.
         */
        private boolean mDowngrade = false;
        private long mSessionInstance = 0;

        private Session(long instance) {
            mSessionInstance = instance;
        }

        private Session(long instance, boolean ret)
        {
            mSessionInstance = instance;
            mDowngrade = ret;
        }

        /**
         * A 0 handle means no input with that name, and the method returns null.
         */
        public Session.Tensor getInput(String key) {
            long instance = AliNNNetNative.nativeGetSessionInput(mNetInstance, mSessionInstance, key);
            if (0 == instance) {
                Log.e(TAG, "Can't find seesion input: " + key);
                return null;
            }
            return new Session.Tensor(instance);
        }

        public Session.Tensor getOutput(String key) {
            long instance = AliNNNetNative.nativeGetSessionOutput(mNetInstance, mSessionInstance, key);
            if (0 == instance) {
                Log.e(TAG, "Can't find seesion output: " + key);
                return null;
            }
            return new Session.Tensor(instance);
        }

        public Session.Tensor createImageTensor(int width, int height, int channel) {
            long image_tensor = AliNNNetNative.nativeCreateImageTensor(width, height, channel);
            return new Session.Tensor(image_tensor);
        }

        public void reshape() {
            AliNNNetNative.nativeReshapeSession(mNetInstance, mSessionInstance);
        }

        public boolean isDowngrade() {
            return mDowngrade;
        }

        /**
         * Runs are synchronized per Session.
         */
        public synchronized void run() {
            //not set biz, run direct without monitor
            if (TextUtils.isEmpty(mBizName) || TextUtils.isEmpty(mModelId) || TextUtils.isEmpty(mModelFiles)) {
                // Without monitoring, the native return code is discarded.
                AliNNNetNative.nativeRunSession(mNetInstance, mSessionInstance);
            }else{
                AliNNMonitor.InferenceRecords records = new AliNNMonitor.InferenceRecords();
                // The report uses wall-clock time and the change in native heap allocation
                // measured across the native run. A native result of 0 reports "0" with the float
                // pair (1, -998.999). Any other result reports "10001" with the pair swapped.
                long startTime  = System.currentTimeMillis();
                long startMem   = Debug.getNativeHeapAllocatedSize();
                int result      = AliNNNetNative.nativeRunSession(mNetInstance, mSessionInstance);
                records.inferenceCostTime = System.currentTimeMillis() - startTime;
                records.memoryIncSize = Debug.getNativeHeapAllocatedSize() - startMem;

                records.commit(
                        mBizName,
                        mModelId,
                        mModelFiles,
                        result == 0 ? "0" : "10001",
                        result == 0 ? 1.f : -998.999f, result == 0 ? -998.999f : 1.0f, false);
            }
        }

        /**
         * The native call fills one handle per key in the order of the keys. Each handle is
         * wrapped in a Tensor, so three keys yield a three-element array.
         */
        public synchronized Session.Tensor[] runWithCallback(String[] keys) {
            final long[] instances = new long[keys.length];
            Session.Tensor[] result = new Session.Tensor[instances.length];

            //not set biz, run direct without monitor
            if (TextUtils.isEmpty(mBizName) || TextUtils.isEmpty(mModelId) || TextUtils.isEmpty(mModelFiles)) {
                AliNNNetNative.nativeRunSessionWithCallback(mNetInstance, mSessionInstance, keys, instances);
                for (int i = 0; i < instances.length; i++) {
                    result[i] = new Session.Tensor(instances[i]);
                }
            }else {
                AliNNMonitor.InferenceRecords records = new AliNNMonitor.InferenceRecords();
                long startTime  = System.currentTimeMillis();
                long startMem   = Debug.getNativeHeapAllocatedSize();
                int ret         = AliNNNetNative.nativeRunSessionWithCallback(mNetInstance, mSessionInstance, keys, instances);
                records.inferenceCostTime = System.currentTimeMillis() - startTime;
                records.memoryIncSize = Debug.getNativeHeapAllocatedSize() - startMem;

                records.commit(
                        mBizName,
                        mModelId,
                        mModelFiles,
                        ret == 0 ? "0" : "10001",
                        ret == 0 ? 1.f : -998.999f, ret == 0 ? -998.999f : 1.0f, false);

                for (int i = 0; i < instances.length; i++) {
                    result[i] = new Session.Tensor(instances[i]);
                }
            }
            return result;
        }

        public synchronized void release() {
            // checkValid tests the net handle, so the owning net must still be live. The session
            // handle is set to 0 after native release.
            checkValid();
            AliNNNetNative.nativeReleaseSession(mNetInstance, mSessionInstance);
            mSessionInstance = 0;
        }
    }

    public Session createSession(Config config) {
        checkValid();

        Config configUsed = config;
        // A null config falls back to the defaults: CPU, 4 threads, no saved tensors, and Normal
        // backend modes.
        if (null == configUsed) {
            configUsed = new Config();
        }
        long instance = AliNNNetNative.nativeCreateSession(mNetInstance,
                configUsed.forwardType,
                configUsed.numThread,
                configUsed.backendConfig.memory,
                configUsed.backendConfig.power,
                configUsed.backendConfig.precision,
                configUsed.saveTensors);
        // Native failure is reported as null. Sessions built here always have isDowngrade false.
        if (0 == instance) {
            Log.e(TAG, "Create Session Error");
            return null;
        }
        return new Session(instance);
    }

    // the native call reports through the flag whether the session was downgraded
    public Session createSessionWithFlag(Config config) {
        checkValid();

        Config configUsed = config;
        if (null == configUsed) {
            configUsed = new Config();
        }

        // A one-element array acts as an out-parameter that the native call may set to true. It
        // starts false, so an untouched flag means no downgrade.
        boolean[] result = new boolean[1];
        result[0] = false;

        long instance = AliNNNetNative.nativeCreateSessionWithFlag(mNetInstance,
                configUsed.forwardType,
                configUsed.numThread,
                configUsed.backendConfig.memory,
                configUsed.backendConfig.power,
                configUsed.backendConfig.precision,
                configUsed.saveTensors,
                result);
        if (0 == instance) {
            Log.e(TAG, "Create Session Error");
            return null;
        }
        return new Session(instance, result[0]);
    }

    private void checkValid() {
        if (0 == mNetInstance) {
            throw new RuntimeException("AliNNNetInstance native pointer is null, it may has been released");
        }
    }

    /**
     * only license valid and {biz/model} matched can create session for inference
     * similar to {@link #createFromFile(Context, String, String)}
     * add monitor logic, if bizName/modeId/modelFiles only one is invalid or no set, will not record any monitor
     */
    public static AliNNNetInstance createFromFile(Context context,
                                                  String mnnModelPath,
                                                  String authCode,
                                                  String bizName,
                                                  String modeId,
                                                  String modelFiles) {

        //已经传递了参数，但是参数值错误，也不作为采集逻辑
        if(TextUtils.isEmpty(bizName) || TextUtils.isEmpty(modeId) || TextUtils.isEmpty(modelFiles)){
            return createFromFile(context, mnnModelPath, authCode);
        }

        // The measured cost covers both the native model load and the authorization check.
        long startTime = System.currentTimeMillis();
        AliNNNetInstance net = createFromFile(context, mnnModelPath, authCode);

        long totalCost = System.currentTimeMillis() - startTime;

        // The load is reported whether it succeeded or not. Success sends "0" and true, and
        // failure sends the other code and false, with the total cost in milliseconds.
        AliNNMonitor.loadModelCommit(
                bizName,
                modeId,
                modelFiles,
                net!=null?"0":"ALINN_UNCOMMIT_VALUE",
                net!=null,
                totalCost
        );

        // Monitoring fields are copied only onto a created net, which turns on per-run reporting
        // for its sessions.
        if (net != null) {
            net.mBizName = bizName;
            net.mModelId = modeId;
            net.mModelFiles = modelFiles;
        }
        return net;
    }
}
