/*
 * Boots the Atlas bundle framework in every process except the one named after the package plus
 * ":init". attachBaseContext reads the ATLAS_MODE flag and checks how it was reached, then builds
 * an AtlasApplicationDelegate, gives it the high-priority bundle lists and forwards the base
 * context; onCreate forwards only in the main process. The framework callbacks skipLoadBundles,
 * isBundleValid and onFrameworkStartUp go to an AtlasApplicationFake that is created in
 * preFrameworkinit, so they need preFrameworkinit to have run first. A bundle listener stores each
 * installed bundle's class loader in a shared static BundleRecord, and runs each started bundle's
 * activator on a pool thread.
 */
package com.taobao.quatavio.atlas;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.runtime.InstrumentationHook;
import android.taobao.atlas.wrapper.AtlasApplicationDelegate;
import android.taobao.atlas.wrapper.IAtlasApplication;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.quatavio.MutldexApplication;
import com.taobao.quatavio.atlas.library.AliBundleActivator;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.shoppingstreets.utils.ProcessUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class AtlasApplication extends MutldexApplication implements IAtlasApplication {

    private static String TAG = "AtlasApplicationTag";
    /**
     * Set to this instance before the ":init" check, so it is set in every process, including the
     * ones where Atlas is skipped.
     */
    public static Application application1;

    public AtlasApplicationFake mApplicationFake;
    /**
     * Static flag that onFrameworkStartUp sets to true; nothing here resets it.
     */
    public static boolean isFrameworkStartUp = false;
    private AtlasApplicationDelegate mAtlasApplicationDelegate;
    private static BundleRecord mBundleRecord;

    /**
     * Bundles handed to the Atlas delegate as high priority for on-demand install.
     */
    static final String[] HIGH_PRIORITY_BUNDLE_FOR_DEMAND_INSTALL =
            new String[] {
                    "com.taobao.quatavio.im",
            };

    /**
     * Empty here; passed with the on-demand list as the block-install high-priority bundles.
     */
    static final String[] HIGH_PRIORITY_BUNDLE_FOR_BLOCK_INSTALL =
            new String[] {

            };

    /**
     * True from the constructor until attachBaseContext replaces it with the ATLAS_MODE reading;
     * in the ":init" process it stays true, because that process returns before the reading.
     */
    private boolean isAtlasOpen ;

    public AtlasApplication() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        isAtlasOpen = true;
    }

    public boolean isBundleMode() {
        return isAtlasOpen;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        packageName = getPackageName();
        // Both names are compared below and again in onCreate to tell the ":init" process and the
        // main process apart.
        processName = ProcessUtil.getCurProcessName(base);
        application1 = this;

        Log.d(TAG,"attachBaseContext processName: " + processName);
        // The ":init" process stops here and leaves the delegate null, so bindService,
        // startService and getPackageManager fall back to the platform there.
        if((packageName+":init").equals(processName)){
            return;
        }

        Log.d(TAG,"processName = " + processName);

        this.isAtlasOpen = isAtlasOpen();

        Log.d(TAG,"isAtlasOpen: " + isAtlasOpen);

        if(isAtlasOpen) {
            // Kills the current process when the stack holds an InstrumentationHook frame or the
            // installed APK file is missing.
            if (!isApplicationNormalCreate(base)) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            if (mAtlasApplicationDelegate == null) {
                mAtlasApplicationDelegate = new AtlasApplicationDelegate(this);
            }
            mAtlasApplicationDelegate.setHighPriorityBundles(HIGH_PRIORITY_BUNDLE_FOR_DEMAND_INSTALL, HIGH_PRIORITY_BUNDLE_FOR_BLOCK_INSTALL);
            mAtlasApplicationDelegate.attachBaseContext(base);
        }
    }

    @Override
    public boolean isLightPackage() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"onCreate processName: " + processName);
        if(packageName.equals(processName)&&isAtlasOpen) {
            mAtlasApplicationDelegate.onCreate();
        }
    }

    @Override
    public void preFrameworkinit(Context base) {
        Log.d(TAG,"preFrameworkinit: " + processName);
        // The fake keeps the delegate as it is at this moment, so this must run after
        // attachBaseContext has built the delegate.
        mApplicationFake = new AtlasApplicationFake(this,mAtlasApplicationDelegate);
        mApplicationFake.preFrameworkinit(base);

        // A new listener is added on each call to preFrameworkinit.
        registerBundleListener();
    }

    @Override
    public void onFrameworkStartUp() {
        isFrameworkStartUp = true;
        mApplicationFake.onFrameworkStartUp();
    }

    @Override
    public boolean skipLoadBundles(String pkgName) {
        return mApplicationFake.skipLoadBundles(pkgName);
    }

    @Override
    public boolean isBundleValid(String pkgName) {
        return mApplicationFake.isBundleValid(pkgName);
    }

    /**---------------------------service----------------------------*/
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // Falls back to the platform when ATLAS_MODE is "0" or no delegate was built, as in the
        // ":init" process.
        if(!isAtlasOpen || mAtlasApplicationDelegate == null) {
            return super.bindService(service, conn, flags);
        }
        return mAtlasApplicationDelegate.bindService(service, conn, flags);
    }

    @Override
    public ComponentName startService(Intent intent) {
        if(!isAtlasOpen || mAtlasApplicationDelegate == null) {
            return super.startService(intent);
        }
        return mAtlasApplicationDelegate.startService(intent);
    }

    @Override
    public PackageManager getPackageManager() {
        if (mAtlasApplicationDelegate != null && isAtlasOpen) {
            return mAtlasApplicationDelegate.getPackageManager();
        }
        return super.getPackageManager();
    }

    /**
     * Returns false as soon as any stack frame's class name matches InstrumentationHook, ignoring
     * case. Otherwise it returns true only when ApplicationInfo.sourceDir names an existing file;
     * a null ApplicationInfo or a null sourceDir also gives false.
     */
    private boolean isApplicationNormalCreate(Context context) {
        boolean result = false;
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i].getClassName().equalsIgnoreCase(InstrumentationHook.class.getName())) {
                    return result;
                }
            }
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            String dataDir = applicationInfo.sourceDir;
            String libDir = applicationInfo.nativeLibraryDir;
            if (dataDir != null && new File(dataDir).exists()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * atlas 安装监听
     */
    private void registerBundleListener() {

        // The listener does not run activators itself; STARTED events are handed to AliThreadPool
        // through asyncStartBundle.
        Atlas.getInstance().addBundleListener(new BundleListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void bundleChanged(BundleEvent event) {
                Log.i("bundle","bundleChanged");
                // An INSTALLED event records the bundle's location and class loader, and a STARTED
                // event launches its activator. Every event, whatever its type, then logs the
                // stack, headers, location and type.
                if(BundleEvent.INSTALLED == event.getType()) {
                    Log.i("bundle","bundleChanged installed location " + event.getBundle().getLocation());
                    Log.i("bundle","bundleChanged installed classloader " + Atlas.getInstance().getBundleClassLoader(event.getBundle().getLocation()));
                    recordBundleInfo(event);
                }

                if(BundleEvent.STARTED == event.getType()) {
                    Log.i("bundle","bundleChanged STARTED");
                    asyncStartBundle(event);
                }
                Log.i("bundle", Log.getStackTraceString(new Exception()));
                Log.i("bundle", event.getBundle().getHeaders().toString());
                Log.i("bundle", event.getBundle().getLocation());
                Log.i("bundle", "" + event.getType());

                // getBundleFile can return null, so the path is logged only when a file comes
                // back.
                File f = Atlas.getInstance().getBundleFile(event.getBundle().getLocation());
                if(f != null) {
                    Log.i("bundle","file "+ f.getAbsolutePath());
                }

            }
        });
    }

    private void asyncStartBundle(final BundleEvent bundleEvent) {
        AliThreadPool.runNow(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                try {
                    // Exceptions from startBundle are printed and dropped, so a failing activator
                    // does not escape run().
                    startBundle(bundleEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the class named by the Bundle-Activator manifest attribute through the bundle's own
     * class loader, creates it with its no-arg constructor, casts it to AliBundleActivator and
     * calls start(). A missing manifest gives empty attributes, and an absent or empty attribute
     * does nothing.
     */
    private void startBundle(BundleEvent bundleEvent) throws Exception {

        Log.i("bundle","startBundle" + bundleEvent.getBundle().getLocation());
        Log.i("bundle","startBundle " + bundleEvent.getType());

        BundleImpl impl = (BundleImpl)bundleEvent.getBundle();
        ClassLoader cl = impl.getClassLoader();
        try {


            Manifest manifest = impl.getArchive().getManifest();
            Attributes attr = (manifest != null) ? manifest.getMainAttributes() : new Attributes();

            String className = attr.getValue("Bundle-Activator");
            try {
                if (!TextUtils.isEmpty(className)) {
                    Class<?> activatorClass = cl.loadClass(className);

                    if (activatorClass == null) {
                        throw new ClassNotFoundException(className);
                    }
                    AliBundleActivator activator = (AliBundleActivator) activatorClass.newInstance();
                    activator.start();
                }
            } catch (Throwable ex) {
                // Any Throwable from loading, casting or starting is rethrown with the bundle
                // location; its inner cause is used when it has one, otherwise the Throwable
                // itself.
                throw new Exception("Error starting bundle " + bundleEvent.getBundle().getLocation(), ex.getCause() != null ? ex.getCause() : ex);
            }
        } catch (IOException e) {
            // An IOException from reading the archive's manifest is only printed, and the
            // activator is not started.
            e.printStackTrace();
        }


    }

    /**
     * 记录所有的bundle 的classloader信息
     */ public static BundleRecord getBundleRecord() {
        // Returns null until the first INSTALLED event has been recorded.
        return mBundleRecord;
    }

    private void recordBundleInfo(BundleEvent bundleEvent) {
        // The shared record is created on the first INSTALLED event and reused for every later
        // one.
        if(mBundleRecord == null) {
            mBundleRecord = new BundleRecord();
        }

        mBundleRecord.recordBundle(bundleEvent);
    }

    /**
     * ATLAS_MODE from the manifest metadata: absent or empty turns Atlas on, "0" turns it off, and
     * any other value, for example "1" or "false", turns it on.
     */
    private boolean isAtlasOpen(){
        String isAtlasOpen = UIUtils.getApplicationMetaData(this,"ATLAS_MODE");
        if(TextUtils.isEmpty(isAtlasOpen)){
            return true;
        }else{
            return !"0".equals(isAtlasOpen);
        }
    }
}
