/* Stand-in for the Atlas bundle container (android.taobao.atlas.*): called members only; this build has no dynamic bundles, so the container's framework starts empty and services and packages are the platform's. */
package android.taobao.atlas.wrapper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Runs the container for its application: attached to the base context, it starts the framework
 * on create (telling an {@link IAtlasApplication} before and after), and serves services and the
 * package manager from the base context.
 */
public class AtlasApplicationDelegate {

    /** Where the container writes its own log lines. */
    public interface LocalLog {
        void log(String tag, String message);
    }

    private final Application application;
    private Context base;
    private String[] demandInstallBundles = new String[0];
    private String[] blockInstallBundles = new String[0];
    private LocalLog localLog;
    private boolean started;

    public AtlasApplicationDelegate(Application application) {
        this.application = application;
    }

    /** The bundles installed first: those installed on demand, and those installed before start. */
    public void setHighPriorityBundles(String[] demandInstall, String[] blockInstall) {
        demandInstallBundles = demandInstall == null ? new String[0] : demandInstall.clone();
        blockInstallBundles = blockInstall == null ? new String[0] : blockInstall.clone();
    }

    public void attachBaseContext(Context base) {
        this.base = base;
    }

    public void setLocalLog(LocalLog log) {
        localLog = log;
    }

    /** Starts the framework once: the application hears before and after it starts. */
    public void onCreate() {
        if (started) {
            return;
        }
        started = true;
        IAtlasApplication host = application instanceof IAtlasApplication ? (IAtlasApplication) application : null;
        if (host != null) {
            host.preFrameworkinit(base);
        }
        log("framework started with no dynamic bundle");
        if (host != null) {
            host.onFrameworkStartUp();
        }
    }

    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return context().bindService(service, conn, flags);
    }

    public ComponentName startService(Intent intent) {
        return context().startService(intent);
    }

    public PackageManager getPackageManager() {
        return context().getPackageManager();
    }

    private Context context() {
        return base != null ? base : application.getBaseContext();
    }

    private void log(String message) {
        if (localLog != null) {
            localLog.log("Atlas", message);
        } else {
            Log.i("Atlas", message);
        }
    }
}
