/*
 * Bridges the native "pdr" library to Java. A static initializer loads the library through
 * ReLinker, and a listener records success or failure in isLoadSoSuccess, which callers check
 * before using the native methods. A lazily created singleton keeps a set of Handlers;
 * onStaticPdrLocated forwards a distance and angle to it, and it posts one MSG_NEW_STEP message
 * with a NewStep to each registered handler. jniStartPdr, jniStopPdr and jniFillAcc drive the
 * native side, with jniFillAcc taking accelerometer samples.
 */
package com.taobao.quatavio.kaluli;

import android.os.Handler;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.jniloader.ReLinker;

import java.util.HashSet;

public class KaluliJniWrapper {

    private HashSet<Handler> mHandlerSet;
    private static KaluliJniWrapper mInstance = null;

    /**
     * Stays false until the listener reports success, so a failed or unfinished load reads as not
     * loaded.
     */
    private static boolean isLoadSoSuccess = false;

    static {
        ReLinker.LoadListener loadListener = new ReLinker.LoadListener() {
            @Override
            public void success() {
                isLoadSoSuccess = true;
            }

            @Override
            public void failure(Throwable t) {
                isLoadSoSuccess = false;
            }
        };
        try {
            ReLinker.loadLibrary(CommonApplication.application, "pdr", loadListener);
        } catch (Exception e) {
            // A synchronous exception from loadLibrary goes through the same failure path, leaving
            // the flag false.
            loadListener.failure(e);
        }
    }

    /**
     * A HashSet means one handler registered twice still gets one message per step.
     */
    private KaluliJniWrapper() {
        mHandlerSet = new HashSet<>();
    }

    /**
     * public static methods
     */
    public static KaluliJniWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new KaluliJniWrapper();
        }
        return mInstance;
    }

    public static boolean isLoadSoSuccess() {
        return isLoadSoSuccess;
    }

    public synchronized void registerHandler(Handler handler) {
        if (!mHandlerSet.contains(handler)) {
            mHandlerSet.add(handler);
        }
    }

    public synchronized void unRegisterHandler(Handler handler) {
        if (mHandlerSet.contains(handler)) {
            mHandlerSet.remove(handler);
        }
    }

    /**
     * Static entry point that takes a step's distance and angle and hands them to the singleton's
     * handlers.
     */
    public static void onStaticPdrLocated(double distance, double angle) {
        if (KaluliJniWrapper.getInstance() != null) {
            KaluliJniWrapper.getInstance().onPdrLocated(distance, angle);
        }
    }

    /**
     * Inner (non-static) class, so each instance is created through an enclosing wrapper, as
     * onPdrLocated does.
     */
    public class NewStep {
        public double distance;
        public double angle;
    }

    public native void jniStartPdr();

    public native void jniStopPdr();

    public native void jniFillAcc(AccelerationData acc);

    /**
     * Value of Message.what for step messages; handlerMessage in KaluliStepService switches on it.
     */
    public static final int MSG_NEW_STEP = 100003;

    /**
     * Every registered handler gets the same NewStep object as MSG_NEW_STEP; KaluliStepService
     * adds one step for each.
     */
    private void onPdrLocated(double distance, double angle) {
        NewStep newStep = new NewStep();
        newStep.distance = distance;
        newStep.angle = angle;
        // sendMessage only queues the message, so each handler processes the step later on its own
        // looper thread.
        for (Handler handler : mHandlerSet) {
            handler.sendMessage(handler.obtainMessage(MSG_NEW_STEP, newStep));
        }
    }
}
