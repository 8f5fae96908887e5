/*
 * Routes one received Intent to plugin receiver methods, run as a Runnable on whatever thread
 * executes it. Without a "from_plugin_package" extra, it matches the intent against every
 * IntentFilter of every ApkInfo in ReceiverRegistry and invokes each match by reflection. With the
 * extra, the host package or a registered plugin package is handed to
 * HaotianComplianceReceiver.dispatchIntent, and unknown packages are dropped. Every Throwable is
 * swallowed, so failures are silent.
 */
package com.baidu.haotian.compliance.shell.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haotian.compliance.sdk.HaotianComplianceReceiver;
import com.baidu.haotian.compliance.sdk.core.ApkInfo;
import com.baidu.haotian.compliance.shell.tasks.ReceiverFilterInfo;
import com.baidu.haotian.compliance.shell.tasks.ReceiverRegistry;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Holds the intent and context given at construction; run reads both and changes neither.
 */
public class IntentDispatcher implements Runnable {
    public final Intent intent;
    public final Context context;

    public IntentDispatcher(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // 获取插件包名
            String pluginPackage = this.intent.getStringExtra("from_plugin_package");
            // A null or empty extra means broadcast mode: every registered plugin gets a chance to
            // handle the intent.
            if (TextUtils.isEmpty(pluginPackage)) {
                ReceiverRegistry registry = ReceiverRegistry.instance;
                // With no registry instance there is nothing to match against, so the intent is
                // dropped.
                if (registry == null) {
                    return;
                }
                // 如果为空则遍历所有插件
                List<ApkInfo> apkInfos = registry.getAllApkInfos();
                if (apkInfos != null) {
                    for (int apkIndex = 0; apkIndex < apkInfos.size(); apkIndex++) {
                        ApkInfo apkInfo = apkInfos.get(apkIndex);
                        if (apkInfo.intentFilters != null) {
                            // 匹配每个插件的所有 Filter，如果能匹配就调用对应的接收方法
                            try {
                                // The surrounding try wraps the whole filter loop, so one failing
                                // receiver skips the rest of that plugin's filters, while later
                                // plugins are still tried.
                                for (int filterIndex = 0; filterIndex < apkInfo.intentFilters.size(); filterIndex++) {
                                    ReceiverFilterInfo filterInfo = apkInfo.intentFilters.get(filterIndex);
                                    // IntentFilter.match returns a negative code when there is no
                                    // match, so any result of zero or more counts as a match.
                                    int matchResult = filterInfo.filter.match(this.intent.getAction(), this.intent.getType(), this.intent.getScheme(), this.intent.getData(), this.intent.getCategories(), "");
                                    if (matchResult >= 0) {
                                        // 用宿主 Receiver 的 ClassLoader 加载目标类，并反射调用其接收方法
                                        Class<?> receiverClass = HaotianComplianceReceiver.class.getClassLoader().loadClass(filterInfo.className);
                                        // Each match builds a fresh instance, which needs an
                                        // accessible no-argument constructor, so receivers keep no
                                        // state between intents.
                                        Object newInstance = receiverClass.newInstance();
                                        // getDeclaredMethod finds only a method declared on that
                                        // class itself, with exactly a (Context, Intent)
                                        // signature; inherited methods are not found.
                                        Method declaredMethod = receiverClass.getDeclaredMethod(filterInfo.methodName, Context.class, Intent.class);
                                        // The application context is passed, not the context this
                                        // dispatcher was built with.
                                        declaredMethod.invoke(newInstance, this.context.getApplicationContext(), this.intent);
                                    }
                                }
                            } catch (Throwable th) {
                            }
                        }
                    }
                    return;
                }
                return;
            }
            // 如果不为空，指定插件通信
            if (this.context.getPackageName().equals(pluginPackage)) {
                // 如果发出请求的插件为宿主，那么直接发送
                HaotianComplianceReceiver.dispatchIntent(this.context.getClassLoader(), this.intent, this.context);
            } else {
                // Targeted mode for a package other than the host: it is delivered only if the
                // registry knows that package.
                ReceiverRegistry registry = ReceiverRegistry.instance;
                if (registry == null) {
                    return;
                }
                // 检查当前插件包名是否存在于注册表中
                ApkInfo thisApkInfo = registry.getApkInfo(pluginPackage);
                if (thisApkInfo == null) {
                    return;
                }
                // 如果存在，通过宿主发送
                HaotianComplianceReceiver.dispatchIntent(HaotianComplianceReceiver.class.getClassLoader(), this.intent, this.context);
            }
        } catch (Throwable th2) {
        }
    }
}
