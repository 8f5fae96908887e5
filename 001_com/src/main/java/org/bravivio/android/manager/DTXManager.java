/*
 * Binds to an external service, found by intent action and package, from a worker thread and waits
 * up to half a second for the connection callback. The cached binder interface is then returned to
 * later calls. The binding method and the connection callback share the lock object and the bound
 * flag: the callback stores the interface, sets the flag and notifies under the lock, which wakes
 * the thread waiting inside the binding method. The remaining methods return constant results and
 * touch neither the connection nor the lock.
 */
package org.bravivio.android.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

public class DTXManager {

    /**
     * Package the binding intent is limited to, so only that app's service can answer it.
     */
    private static final String packageName = "org.ifaa.aidl.manager";

    /**
     * Used as the intent action, not as a class component, when binding.
     */
    private static final String serviceClassName = "org.ifaa.aidl.manager.IfaaManagerService";

    /**
     * Written only inside the callback while holding the lock; read first without the lock so
     * callers that are already bound skip the synchronized block.
     */
    private boolean bound = false;

    /**
     * Stays null until the callback runs, and is returned as-is by the binding method.
     */
    private IfaaManagerService service = null;

    private Object lock = new Object();

    /**
     * Passed to bindService, so its callbacks are what end the wait in the binding method.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // The interface is assigned before the flag is set and before notify, so a thread
                // woken by notify already sees a non-null value.
                service = IfaaManagerService.Stub.asInterface(iBinder);
                synchronized (lock) {
                    bound = true;
                    // Wakes one thread blocked in the timed wait of the binding method.
                    lock.notify();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

    };

    /**
     * Returns null on the main thread; otherwise binds once and waits at most 500 ms. A null
     * result means the callback has not arrived yet, and since the flag is still false, the next
     * call issues bindService again.
     */
    private Object bindIfaaService(Context p_activity) {
        // Binding waits for the connection callback, which would never arrive on the main thread
        if(Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        if (!bound) {
            synchronized (lock) {
                // Second check under the lock: a thread that waited for the lock while another one
                // bound skips a duplicate bindService.
                if (!bound) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(serviceClassName);
                        intent.setPackage(packageName);
                        p_activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                        System.currentTimeMillis();
                        // The wait releases the lock so the callback's synchronized block can
                        // enter; it returns on notify, after 500 ms, or spuriously, and the flag
                        // is not checked again afterwards.
                        lock.wait(500);
                        System.currentTimeMillis();
                    } catch (InterruptedException e) {
                        // Restores the interrupt status that the wait cleared, so callers can
                        // still see it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        return service;
    }

    private byte[] transceive(Context p_activity, int mode, byte[] pcdModelId, int type, int limit) {
        return null;
    }

    private boolean isSupported(Context p_activity) {
        return false;
    }

    private boolean isAvailable() {
        return false;
    }

    public byte[] execute(int i, byte[] bytes) {
        return null;
    }

    public boolean verify(Context p_activity) throws Exception {
        return false;
    }

    public void disconnect(Context p_activity) {
    }

    public int getStatus(Context p_activity) {
        return -1;
    }

    public void setMode(int i) {
    }

    public String getVersion() {
        return null;
    }
}
