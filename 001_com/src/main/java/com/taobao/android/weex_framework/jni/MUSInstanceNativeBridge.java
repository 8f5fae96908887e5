/*
 * Static JNI bridge that forwards calls from a Java MUSDKInstance to its native engine
 * counterpart, which is identified by the long handle from instance.getNativePtr(). Each public
 * wrapper follows the same pattern: check the instance's lifecycle flags and return early (void or
 * 0) if it is no longer usable, clean MUSValue or string arguments with
 * MUSUtils.filterSpecialChars where needed, call the matching private native method, and catch
 * only UnsatisfiedLinkError. That error is mostly reported through MUSExceptionMonitor and MUSLog,
 * so a missing or unloaded native library does not crash the caller. bindInstance yields the
 * native handle that the other calls take, and destroyInstance takes that handle directly.
 */
package com.taobao.android.weex_framework.jni;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.CallingNative;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.WeexWatchUtil;

import java.util.HashMap;

/**
 * No instance state is held here; every method is static and gets all its context from its
 * arguments. The only shared things are the native library and the monitor and log singletons.
 */
@CallingNative
public class MUSInstanceNativeBridge {

    /**
     * Creates the native side of an instance from its engine and cache settings and returns the
     * native handle. It returns 0 when the native method cannot be linked, so a caller must treat
     * 0 as "no native instance" and not as a valid pointer.
     */
    @AnyThread
    public static long bindInstance(MUSDKInstance instance, int platform,
                             int engineType, boolean singleProcess, boolean useTemplateCache, boolean useScriptCache,
                             @NonNull String bundleType, @NonNull String engineVersion) {
        // Only UnsatisfiedLinkError is caught here. Any other exception or error thrown from the
        // native call propagates to the caller unchanged.
        try {
            return nativeBindInstance(instance, platform, engineType,
                    singleProcess, useTemplateCache, useScriptCache, bundleType, engineVersion);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
           MUSLog.e("registerModule error", e);
            // 0 is also the value callNativeTask checks for in getNativePtr(), so a zero handle
            // makes that path return early.
            return 0;
        }
    }
    /**
     * Takes the Java instance itself so the native code can hold or call back into it. Every other
     * entry point only receives the numeric handle.
     */
    @AnyThread
    private static native long nativeBindInstance(MUSDKInstance instance, int platform,
                                          int engineType, boolean singleProcess, boolean useTemplateCache, boolean useScriptCache,
                                          @NonNull String bundleType, @NonNull String engineVersion);

    /**
     * Second binding step, run after the handle exists. There is no lifecycle check, so it runs
     * even on an instance already flagged as destroyed or invalid.
     */
    @AnyThread
    public static void initAfterBindInstance(MUSDKInstance instance) {
        try {
            // The instance's current native pointer is passed next to the instance, which assumes
            // the handle from bindInstance has already been made available through getNativePtr().
            nativeInitAfterBindInstance(instance, instance.getNativePtr());
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
            MUSLog.e("registerModule error", e);
        }
    }
    @AnyThread
    private static native void nativeInitAfterBindInstance(MUSDKInstance instance, long nativePtr);

    /**
     * Initialises the native instance with an optional parent handle and base URL. Unlike most
     * wrappers, it skips only on isNativeDestroyed and still proceeds when the instance is flagged
     * invalid.
     */
    @WorkerThread
    public static void init(@NonNull MUSDKInstance instance,
                     @Nullable String baseUrl) {
        try {
            // Each null check on the config chain in the next call also guards against a
            // NullPointerException. Either missing link falls back to a parent handle of 0.
            if (instance.isNativeDestroyed()) {
                return;
            }
            // the parent pointer comes from the widget app config, 0 when there is none
            nativeInit(instance.getInstanceConfig() != null && instance.getInstanceConfig().getWidgetAppConfig() != null
                    ? instance.getInstanceConfig().getWidgetAppConfig().parentNativePtr: 0, instance.getNativePtr(),
                    baseUrl);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
           MUSLog.e("registerModule error", e);
        }
    }

    @WorkerThread
    private static native void nativeInit(long parentPtr,
                                          long nativePtr,
                                          @Nullable String baseUrl);

    /**
     * Hands the raw bundle bytes, their URL and optional params to the native side. Like init, it
     * checks only isNativeDestroyed, so an invalid but not destroyed instance still gets the data.
     */
    @WorkerThread
    public static void prepare(@NonNull MUSDKInstance instance,
                        @NonNull byte[] data, String url,
                        @Nullable String params) {
        try {
            // Returning early on a destroyed native side avoids passing a handle whose native
            // object no longer exists.
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativePrepare(instance.getNativePtr(), data, url, params);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
            MUSLog.e("registerModule error", e);
        }
    }
    @WorkerThread
    private static native void nativePrepare(long nativePtr,
                                             @NonNull byte[] data, String url,
                                             @Nullable String params);
    /**
     * Calls a native UI node function by id and name. The isInvalid check also stops calls to an
     * instance that is still alive natively but no longer usable.
     */
    @WorkerThread
    public static void callNativeNode(MUSDKInstance instance,
                               int funcId,
                               String name,
                               MUSValue[] params) {
        try {
            // The combined destroyed-or-invalid test is the guard most wrappers below share. It
            // returns silently without logging, so dropped calls leave no trace.
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // The plain name is wrapped as a MUSValue string because the native signature takes
            // MUSValue. Only the params array goes through special-character filtering; the name
            // itself is not filtered.
            callNativeUINode(instance.getNativePtr(),
                    funcId,
                    MUSValue.ofString(name),
                    MUSUtils.filterSpecialChars(params));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "callNativeNode",
                    e);
            MUSLog.e("callNativeNode error", e);
        }
    }
    @WorkerThread
    private static native void callNativeUINode(long nativePtr,
                                        int funcId,
                                        MUSValue name,
                                        MUSValue[] params);

    /**
     * Runs the instance with an optional argument array. A null params array is passed on to
     * filterSpecialChars and then to native as is.
     */
    @WorkerThread
    public static void execute(@NonNull MUSDKInstance instance, @Nullable MUSValue[] params) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // Failures from this method are recorded under the "invokeCallback" tag, which is
            // shared with invokeCallback and removeCallback.
            nativeExecute(instance.getNativePtr(), MUSUtils.filterSpecialChars(params));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "invokeCallback",
                    e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    @WorkerThread
    private static native void nativeExecute(long nativePtr, @Nullable MUSValue[] params);

    /**
     * Invokes a callback held by the native side, identified by funcId. keepAlive is forwarded so
     * the native side can decide whether the callback stays registered after this call.
     */
    @WorkerThread
    public static void invokeCallback(MUSDKInstance instance, int funcId,
                               @Nullable MUSValue[] arguments, boolean keepAlive) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // The input is recorded for the watch utility before it is sent to native. If
            // recordInput throws anything other than UnsatisfiedLinkError, the native call below
            // never happens.
            WeexWatchUtil.recordInput(instance.getInstanceId(), "invokeCallback", funcId, MUSUtils.filterSpecialChars(arguments));
            // filterSpecialChars is called a second time on the original arguments here, so the
            // watch record and the native call each receive their own filtered result.
            nativeInvokeCallback(instance.getNativePtr(), funcId, MUSUtils.filterSpecialChars(arguments), keepAlive);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "invokeCallback",
                    e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    @WorkerThread
    private static native void nativeInvokeCallback(long nativePtr, int funcId,
                               @Nullable MUSValue[] arguments, boolean keepAlive);
    /**
     * Releases a native callback by funcId. It uses the same skip rules as invokeCallback, so
     * removal is silently dropped once the instance is destroyed or invalid.
     */
    @WorkerThread
    public static void removeCallback(@NonNull MUSDKInstance instance, int funcId) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRemoveCallback(instance.getNativePtr(), funcId);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "invokeCallback",
                    e);
            MUSLog.e("invokeCallback error", e);
        }
    }
    @WorkerThread
    private static native void nativeRemoveCallback(long nativePtr, int funcId);

    /**
     * Starts native rendering with a measure binding string and data payload. Only measureBinding
     * is filtered; data reaches native unchanged.
     */
    @WorkerThread
    public static void render(@NonNull MUSDKInstance instance,
                       @Nullable String measureBinding,
                       @Nullable String data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // This is the string overload of filterSpecialChars, so a null measureBinding is
            // handed to it and then on to native.
            nativeRender(instance.getNativePtr(),
                    MUSUtils.filterSpecialChars(measureBinding),
                    data);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
            MUSLog.e("registerModule error", e);
        }
    }

    @WorkerThread
    private static native void nativeRender(long nativePtr,
                                            @Nullable String measureBinding,
                                            @Nullable String data);

    /**
     * Same shape and filtering as render, but it calls nativeRefresh to update an already rendered
     * instance with new data.
     */
    @WorkerThread
    public static void refresh(@NonNull MUSDKInstance instance,
                        @Nullable String measureBinding,
                        @Nullable String data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRefresh(instance.getNativePtr(),
                    MUSUtils.filterSpecialChars(measureBinding),
                    data);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
            MUSLog.e("registerModule error", e);
        }
    }

    @WorkerThread
    private static native void nativeRefresh(long nativePtr,
                                             @Nullable String measureBinding,
                                             @Nullable String data);

    /**
     * Replaces the instance's bundle with new bytes and URL and re-renders. The skip rule is
     * stricter than prepare's, which accepts invalid instances.
     */
    @WorkerThread
    public static void reload(@NonNull MUSDKInstance instance,
                       @NonNull byte[] data, String url,
                       @Nullable String measure,
                       @Nullable String options) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // measure is filtered and options is passed through, matching how render treats
            // measureBinding and data.
            nativeReload(instance.getNativePtr(), data, url,
                    MUSUtils.filterSpecialChars(measure),
                    options);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("reload",
                    e);
            MUSLog.e("reload error", e);
        }
    }
    @WorkerThread
    private static native void nativeReload(long nativePtr,
                                            @NonNull byte[] data, String url,
                                            @Nullable String measure,
                                            @Nullable String options);

    /**
     * Pushes new screen dimensions and device pixel ratio to native. The values are passed without
     * any range check, so zero or negative sizes reach the engine unchanged.
     */
    @WorkerThread
    public static void updateScreenSize(@NonNull MUSDKInstance instance,
                                 int screenX, int screenY, float dpr) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateScreenSize(instance.getNativePtr(), screenX, screenY, dpr);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateScreenSize",
                    e);
            MUSLog.e("updateScreenSize error", e);
        }
    }

    @WorkerThread
    private static native void nativeUpdateScreenSize(long nativePtr, int screenX,
                                                      int screenY, float dpr);

    /**
     * Runs a queued native task by callbackId. It has no thread annotation, unlike the surrounding
     * wrappers.
     */
    public static void callNativeTask(MUSDKInstance instance, long callbackId) {
        try {
            // This is the strictest guard in the class. It adds isDestroyed and a zero-handle
            // test, so a handle of 0 (for example from a failed bindInstance) is never passed to
            // native.
            if (instance.isNativeDestroyed()
                    || instance.isDestroyed()
                    || instance.isInvalid()
                    || instance.getNativePtr() == 0) {
                return;
            }
            // Resolves to the private native overload because the first argument is a long rather
            // than a MUSDKInstance. The two methods share a name but differ in parameter types.
            callNativeTask(instance.getNativePtr(), callbackId);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "callNativeTask",
                    e);
            MUSLog.e("callNativeTask error", e);
        }
    }

    /**
     * Native counterpart of callNativeTask, distinguished only by its long first parameter.
     */
    private static native void callNativeTask(long nativePtr, long callbackId);

    /**
     * Sends an event to the instance under funcId. type is passed unfiltered while param is
     * filtered.
     */
    @WorkerThread
    public static void fireEvent(@NonNull MUSDKInstance instance,
                          int funcId,
                          @NonNull MUSValue type,
                          @Nullable MUSValue param) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // nativeFireEvent and nativeFireEventOnNode take identical arguments. Which one is
            // called decides how the native side dispatches the event, and both record errors
            // under "fireEventOnNode".
            nativeFireEvent(
                    instance.getNativePtr(),
                    funcId,
                    type,
                    MUSUtils.filterSpecialChars(param));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "fireEventOnNode",
                    e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    @WorkerThread
    private static native void nativeFireEvent(long nativePtr,
                                               int funcId,
                                               @NonNull MUSValue type,
                                               @Nullable MUSValue param);

    /**
     * Node-targeted version of fireEvent. It has the same argument handling, skip rules and error
     * tag.
     */
    @WorkerThread
    public static void fireEventOnNode(@NonNull MUSDKInstance instance,
                                int funcId,
                                @NonNull MUSValue type,
                                @Nullable MUSValue param) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEventOnNode(
                    instance.getNativePtr(),
                    funcId,
                    type,
                    MUSUtils.filterSpecialChars(param));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "fireEventOnNode",
                    e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    @WorkerThread
    private static native void nativeFireEventOnNode(long nativePtr,
                                                     int funcId,
                                                     @NonNull MUSValue type,
                                                     @Nullable MUSValue param);
    /**
     * Carries the event as a raw long rather than a MUSValue, so no filtering can be applied to
     * its content on the Java side.
     */
    @WorkerThread
    private static native void nativeFireEventOnNodeDataPtr(long nativePtr,
                                                     int funcId,
                                                     @NonNull MUSValue type,
                                                     long event);
    /**
     * Forwards a native event pointer as received. The caller must make sure the pointer stays
     * valid until the native call returns, since nothing here checks it.
     */
    @WorkerThread
    public static void fireEventOnNodeDataPtr(@NonNull MUSDKInstance instance,
                                int funcId,
                                @NonNull MUSValue type,
                                long event) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // Unlike the other fire methods, nothing here is filtered.
            nativeFireEventOnNodeDataPtr(
                    instance.getNativePtr(),
                    funcId,
                    type,
                    event);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "fireEventOnNode",
                    e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    @WorkerThread
    private static native void nativeExecuteScript(long nativePtr,
                                                   @NonNull byte[] data,
                                                   String source,
                                                   String options);

    /**
     * Evaluates a script buffer in the instance. It checks only isNativeDestroyed, so scripts
     * still run on an instance marked invalid.
     */
    @WorkerThread
    public static void executeScript(@NonNull MUSDKInstance instance,
                              @NonNull byte[] data,
                              String source,
                              String options) {
        try {
            // The source and options strings are forwarded without filtering, and a null data
            // array is not rejected here.
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativeExecuteScript(instance.getNativePtr(), data, source, options);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
            MUSLog.e("registerModule error", e);
        }
    }

    @WorkerThread
    private static native void nativeDispatchEvent(long nativePtr,
                                                   String eventId, MUSValue data);
    /**
     * Dispatches a named event with a MUSValue payload. The event id string goes through
     * unfiltered; the payload is filtered.
     */
    @WorkerThread
    public static void dispatchEvent(@NonNull MUSDKInstance instance,
                              String eventId, MUSValue data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // This is the single-MUSValue form of filterSpecialChars, the same one used in
            // fireEvent and sendInstanceMessage.
            nativeDispatchEvent(instance.getNativePtr(), eventId, MUSUtils.filterSpecialChars(data));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "dispatchEvent",
                    e);
            MUSLog.e("dispatchEvent error", e);
        }
    }

    /**
     * Reports a new layout size. isFinish is forwarded so the native side can tell an intermediate
     * size from a final one.
     */
    @WorkerThread
    public static void updateSize(@NonNull MUSDKInstance instance,
                           float width, float height, boolean isFinish) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }

            nativeUpdateSize(instance.getNativePtr(), width, height, isFinish);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "updateSize",
                    e);
            MUSLog.e("updateSize error", e);
        }
    }

    @WorkerThread
    private static native void nativeUpdateSize(long nativePtr, float width, float height, boolean isFinish);

    /**
     * Sends an environment value and a direction int to native. The direction value is passed
     * through without any check on its range.
     */
    @WorkerThread
    public static void updateEnvironments(MUSDKInstance instance, @Nullable MUSValue data, int direction) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }

            nativeUpdateEnvironments(instance.getNativePtr(), MUSUtils.filterSpecialChars(data),
                    direction);
        } catch (UnsatisfiedLinkError e) {
            // Link failures in updateEnvironments are recorded and logged under the "reload" tag,
            // so monitor entries with that tag can come from either this method or reload.
            MUSExceptionMonitor.getInstance().record("reload", e);
            MUSLog.e("reload error", e);
        }
    }

    @WorkerThread
    private static native void nativeUpdateEnvironments(long nativePtr,
                                                        @Nullable MUSValue data, int direction);

    /**
     * Updates the instance's base font size. The float goes to native as is, with no check for
     * zero, negative or NaN values.
     */
    @WorkerThread
    public static void updateBaseFontSize(MUSDKInstance instance, float size) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }

            nativeUpdateBaseFontSize(instance.getNativePtr(), size);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "updateBaseFontSize",
                    e);
            MUSLog.e("updateBaseFontSize error", e);
        }
    }

    @WorkerThread
    private static native void nativeUpdateBaseFontSize(long nativePtr, float size);

    /**********
     * Debug
     * ************/
    @WorkerThread
    public static void dumpEngine(@NonNull MUSDKInstance instance) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }

            nativeDump(instance.getNativePtr());
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "dumpEngine",
                    e);
            MUSLog.e("dumpEngine error", e);
        }
    }

    @WorkerThread
    private static native void nativeDump(long nativePtr);
    /**
     * Forces the native engine to start a frame. Its link failures are recorded under the
     * "dumpEngine" tag.
     */
    @WorkerThread
    public static void ForceBeginFrame(@NonNull MUSDKInstance instance) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }

            nativeForceBeginFrame(instance.getNativePtr());
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "dumpEngine",
                    e);
            MUSLog.e("dumpEngine error", e);
        }
    }

    @WorkerThread
    private static native void nativeForceBeginFrame(long nativePtr);

    /**
     * Tells native whether the instance is visible. Calls made after the instance becomes invalid
     * are dropped, so the native side keeps the last state it received.
     */
    @WorkerThread
    public static void setVisible(@NonNull MUSDKInstance instance, boolean visible) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }

            nativeSetVisible(instance.getNativePtr(), visible);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "setVisible",
                    e);
            MUSLog.e("setVisible error", e);
        }
    }

    @WorkerThread
    private static native void nativeSetVisible(long nativePtr, boolean visible);

    /**
     * Takes a bare handle instead of an instance, so it can run after the Java object is marked
     * destroyed. The caller must pass each handle only once and must not use it afterwards.
     */
    @WorkerThread
    public static void destroyInstance(long nativePtr) {
        try {
            nativeDestroyInstance(nativePtr);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
            MUSLog.e("registerModule error", e);
        }
    }

    @WorkerThread
    private static native void nativeDestroyInstance(long nativePtr);

    /**
     * Sends a named action and message with an optional payload. Only the payload is filtered;
     * action and message go through unchanged.
     */
    @WorkerThread
    public static void sendInstanceMessage(@NonNull MUSDKInstance instance,
                                    @NonNull String action,
                                    @NonNull String message,
                                    @Nullable MUSValue object) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }

            nativeSendInstanceMessage(instance.getNativePtr(), action, message,
                    MUSUtils.filterSpecialChars(object));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "registerModule",
                    e);
            MUSLog.e("registerModule error", e);
        }
    }

    @WorkerThread
    private static native void nativeSendInstanceMessage(long nativePtr,
                                                         @NonNull String action,
                                                         @NonNull String message,
                                                         @Nullable MUSValue object);

    /**
     * Registers named data with the instance. Both strings are forwarded unfiltered, and failures
     * are recorded under "register".
     */
    @WorkerThread
    public static void register(@NonNull MUSDKInstance instance,
                         @NonNull String name,
                         @NonNull String data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRegister(instance.getNativePtr(), name, data);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "register",
                    e);
            MUSLog.e("register error", e);
        }
    }

    @WorkerThread
    private static native void nativeRegister(long nativePtr,
                                          @NonNull String name,
                                          @NonNull String data);
    /**
     * Registers plugin data tied to taskId. It checks only isNativeDestroyed, so it runs on
     * invalid instances too.
     */
    @WorkerThread
    public static void registerJSBindingPlugin(@NonNull MUSDKInstance instance,
                                          long taskId,
                                          @NonNull String data) {
        try {
            // Returning here means the plugin is never registered and the caller gets no signal.
            if (instance.isNativeDestroyed()) {
                return;
            }

            nativeRegisterJSBindingPlugin(instance.getNativePtr(), taskId, data);
        } catch (UnsatisfiedLinkError e) {
            // This failure is only logged and not reported to MUSExceptionMonitor, unlike most
            // wrappers.
            MUSLog.e("registerJSBindingPlugin error", e);
        }
    }

    @WorkerThread
    private static native void nativeRegisterJSBindingPlugin(long nativePtr,
                                                          long taskId,
                                                          @NonNull String data);

    /**
     * No lifecycle check is done at all, so the current handle is forwarded even after destruction
     * or when it is 0.
     */
    @WorkerThread
    public static void registerJSPlugin(MUSDKInstance instance, String moduleName, String script) {
        try {
            // On link failure the error is only printed to the stack trace output, bypassing both
            // MUSLog and the monitor.
            nativeRegisterJSPlugin(instance.getNativePtr(), moduleName, script);
        }catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    private static native void nativeRegisterJSPlugin(long nativePtr, String moduleName, String script);

    /**
     * Creates the app context for the given base URL. Like registerJSPlugin, it has no state guard
     * and only prints link errors.
     */
    @WorkerThread
    public static void createAppContext(MUSDKInstance instance, String baseUrl) {
        try {
            nativeCreateAppContext(instance.getNativePtr(), baseUrl);
        }catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    private static native void nativeCreateAppContext(long nativePtr, String baseUrl);

    /**
     * Public native method with no wrapper. An UnsatisfiedLinkError from it reaches the caller
     * directly, and the caller must supply a live handle.
     */
    public static native HashMap<String, Double> nativeUnicornGetPerformanceMeasures(long nativePtr);

    /**
     * The createJS* factories return a long handle to a value made on the native side for
     * callbackId. A result of 0 means the instance was unusable or the library failed to link, so
     * callers must check for 0 before using the handle.
     */
    public static long createJSNull(MUSDKInstance instance, long callbackId, String value) {
        try {
            // The early return of 0 is the same sentinel as the link-error path, so a caller
            // cannot tell the two causes apart from the result.
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSNull(instance.getNativePtr(), callbackId, value);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateJSNull(long nativePtr, long callbackId, String v);

    /**
     * Boolean variant. value becomes the native boolean, and v is the same extra string every
     * factory forwards without interpreting it.
     */
    public static long createJSBoolean(MUSDKInstance instance, boolean value, long callbackId, String v) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSBoolean(instance.getNativePtr(), value, callbackId, v);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateJSBoolean(long nativePtr, boolean b, long callbackId, String v);

    public static long createJSDouble(MUSDKInstance instance, double value, long callbackId, String v) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSDouble(instance.getNativePtr(), value, callbackId, v);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateJSDouble(long nativePtr, double d, long callbackId, String v);

    public static long createJSLong(MUSDKInstance instance, long value, long callbackId, String v) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSLong(instance.getNativePtr(), value, callbackId, v);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateJSLong(long nativePtr, long l, long callbackId, String v);

    /**
     * String variant. value is not passed through filterSpecialChars, unlike the MUSValue-based
     * calls above.
     */
    public static long createJSString(MUSDKInstance instance, String value, long callbackId, String v) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSString(instance.getNativePtr(), value, callbackId, v);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateJSString(long nativePtr, String s, long callbackId, String v);

    /**
     * Wraps a byte array as a native array buffer. A null array is not rejected here and is passed
     * straight to native.
     */
    public static long createArrayBuffer(MUSDKInstance instance, byte[] values, long callbackId, String v) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateArrayBuffer(instance.getNativePtr(), values, callbackId, v);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateArrayBuffer(long nativePtr, byte[] values, long callbackId, String v);

    /**
     * length is forwarded without a sign check, so a negative value reaches native as is.
     */
    public static long createJSArray(MUSDKInstance instance, int length, long callbackId, String v) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSArray(instance.getNativePtr(), length, callbackId, v);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateJSArray(long nativePtr, int length, long callbackId, String v);

    /**
     * Creates a native object. As with createJSArray, length is forwarded unchecked and the result
     * is 0 on any skip or link failure.
     */
    public static long createJSObject(MUSDKInstance instance, int length, long callbackId, String v) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSObject(instance.getNativePtr(), length, callbackId, v);
        }catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
            return 0;
        }
    }

    private static native long nativeCreateJSObject(long nativePtr, int length, long callbackId, String v);
    /**
     * Public Java wrapper despite its native-style name. It checks the instance and calls the
     * private native method below, whose name differs only in letter case.
     */
    public static void nativeRegisterCSSRule(MUSDKInstance instance, MUSValue name, MUSValue rule){
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            // The name and rule MUSValues are passed unfiltered, unlike the other MUSValue
            // arguments in this class.
            nativeregisterCSSRule(instance.getNativePtr(), name, rule);
        }catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record(
                    "nativeregisterCSSRule",
                    e);
            MUSLog.e("nativeregisterCSSRule error", e);
        }

    }

    /**
     * Private native target of nativeRegisterCSSRule. Java resolves the two separately because
     * their names differ in case and their first parameter types differ.
     */
    private static native void nativeregisterCSSRule(long nativePtr, MUSValue name, MUSValue rule);

}
