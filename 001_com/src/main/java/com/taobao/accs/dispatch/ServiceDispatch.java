/*
 * Runs Service classes inside the current process instead of having the system start them. Intents
 * arrive through dispatchIntentToService, often via the IPC proxy. On the main thread, the service
 * named by the intent's component is created once and cached by class name. Each intent is then
 * delivered to its onStartCommand. When any step fails, the intent is handed to IntentDispatch
 * instead.
 */
package com.taobao.accs.dispatch;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.IServiceDispatch;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.aranger.ARanger;
import com.taobao.aranger.utils.ReflectUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ServiceDispatch implements IServiceDispatch {
    public static final String TAG = ServiceDispatch.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile ServiceDispatch mInstance;

    /**
     * Keyed by service class name; only touched from main-looper tasks, so unsynchronized access
     * stays on one thread.
     */
    private static HashMap<String, Service> serviceHashMap;

    private static Method attachBaseContextMethod;

    /**
     * Bound to the main looper so that service creation and lifecycle calls run on the main
     * thread, as they would for a system-started service.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static ServiceDispatch getInstance() {
        if (mInstance == null) {
            synchronized (ServiceDispatch.class) {
                if (mInstance == null) {
                    mInstance = new ServiceDispatch();
                }
            }
        }
        return mInstance;
    }

    private ServiceDispatch(){
        // Errors here are logged, not thrown, so getInstance still returns an instance.
        try{
            serviceHashMap = new HashMap<String, Service>();
            attachBaseContextMethod = ReflectUtils.getHideMethod(ContextWrapper.class, "attachBaseContext", Context.class);
            attachBaseContextMethod.setAccessible(true);
        } catch (Exception e) {
            ALog.e(TAG, "ServiceDispatch init error", e);
        }
    }

    @Override
    public void dispatchIntentToService(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.e(TAG, "dispatchIntentToService service: ",
                            intent.getComponent().getClassName());
                    Service targetService;
                    ComponentName componentName = intent.getComponent();

                    // A cached service skips creation and receives only onStartCommand.
                    if (serviceHashMap.containsKey(componentName.getClassName())) {
                        targetService = serviceHashMap.get(componentName.getClassName());
                    } else {
                        //创建对应服务
                        Context context = ARanger.getContext();
                        // Throws if the component is not declared for this package, sending the
                        // intent to the fallback below.
                        context.getPackageManager().getServiceInfo(
                                new ComponentName(context, componentName.getClassName()), 0);
                        Class<?> serviceClass = Class.forName(componentName.getClassName(), false,
                                ServiceDispatch.class.getClassLoader());
                        // Requires a public no-argument constructor; the new instance is given the
                        // ARanger context through the hidden attachBaseContext before onCreate
                        // runs.
                        targetService = serviceClass.asSubclass(Service.class).newInstance();
                        //绑定服务Context
                        attachBaseContextMethod.invoke(targetService, context);
                        //添加到服务列表中
                        serviceHashMap.put(componentName.getClassName(), targetService);
                        //创建服务执行onCreate()方法
                        targetService.onCreate();
                    }
                    //执行onStartCommand() 方法
                    targetService.onStartCommand(intent, 0, 0);
                } catch (Exception e) {
                    ALog.e(TAG, "dispatchIntentToService error ", e);
                    // Marks the intent so the receiving side can tell this dispatch path was
                    // refused, then hands it to IntentDispatch.
                    intent.putExtra("aranger_dispatch_enable", false);
                    IntentDispatch.dispatchIntent(GlobalClientInfo.getContext(), intent);
                }
            }
        });
    }
}
