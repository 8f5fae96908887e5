/* Stand-in for the Alipay inside framework (com.alipay.android.phone.inside.framework): services run in-process by name; none of the SDK's own services is present. */
package com.alipay.android.phone.inside.framework.service;

/**
 * Runs a service by its name. The SDK's own services (cashier, wallet, common business) are not
 * part of this build: every name fails, through the callback or by throwing, as an absent service does.
 */
public final class ServiceExecutor {

    public static void startService(String name, Object params) {
        startService(name, params, null);
    }

    /**
     * Runs the service; the callback is told on another thread, as the SDK's services answer:
     * once the caller waits for the answer (or after two seconds, for a caller that carries on).
     */
    @SuppressWarnings("unchecked")
    public static void startService(String name, Object params, IInsideServiceCallback callback) {
        Thread caller = Thread.currentThread();
        Thread thread = new Thread(() -> {
            awaitCaller(caller);
            Object result;
            try {
                result = startServiceForResult(name, params);
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onException(e);
                }
                return;
            }
            if (callback != null) {
                callback.onComplted(result);
            }
        }, "inside-service-" + name);
        thread.start();
    }

    private static void awaitCaller(Thread caller) {
        long end = System.currentTimeMillis() + 2000;
        Thread.State state = caller.getState();
        while (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING
                && state != Thread.State.TERMINATED && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return;
            }
            state = caller.getState();
        }
    }

    public static Object startServiceForResult(String name, Object params) {
        throw new IllegalStateException("no service: " + name);
    }
}
