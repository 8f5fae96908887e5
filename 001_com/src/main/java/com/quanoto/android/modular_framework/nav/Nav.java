package com.quanoto.android.modular_framework.nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.modular_framework.processors.CustomerProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's router: opens the screen that an app URL ("miaojie://host/path?query") or a web URL
 * names.
 * <p>
 * {@code Nav.from(context).toUri(url)} makes an {@link Intent#ACTION_VIEW} intent for the URL and
 * runs, in order:
 * <ol>
 *   <li>the sticky preprocessors, then (unless {@link #skipPreprocess()}) the registered
 *       preprocessors: each may change the intent, and one that returns false has handled the
 *       navigation itself, which ends here;</li>
 *   <li>the processor nodes whose URI filters match ({@link CustomerProcessor} first, which runs
 *       the processors registered by app code): one that returns false holds the navigation;</li>
 *   <li>resolution among this app's activities, by the intent filters of the manifest (scheme,
 *       host, path; category DEFAULT), and the start of the first match, for a result when
 *       {@link #forResult(int)} was given and the context is an Activity.</li>
 * </ol>
 * toUri returns true when the URL was handled (started, or taken over by a preprocessor or
 * processor) and false when no screen of the app answers it.
 */
public class Nav {

    private static final String TAG = "Nav";

    /** Runs before a navigation; returns false when it has handled the navigation itself. */
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    /** Told whether a navigation started by {@link #toUri(String, CallBack)} was handled. */
    public interface CallBack {
        void onResult(boolean success);
    }

    private static final List<NavPreprocessor> STICKY_PREPROCESSORS = new CopyOnWriteArrayList<>();
    private static final List<NavPreprocessor> PREPROCESSORS = new CopyOnWriteArrayList<>();
    private static final List<NavProcessorNode> PROCESSOR_NODES = new CopyOnWriteArrayList<>();
    private static volatile ProcessorMonitor processorMonitor;

    static {
        PROCESSOR_NODES.add(new NavProcessorNode(new CustomerProcessor()));
    }

    private final Context context;
    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode = -1;
    private boolean skipPreprocess;
    private boolean skipHooker;
    private boolean skipStart;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    // ---- registry ----

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        if (preprocessor != null && !PREPROCESSORS.contains(preprocessor)) {
            PREPROCESSORS.add(preprocessor);
        }
    }

    public static void unregisterPreprocessor(NavPreprocessor preprocessor) {
        PREPROCESSORS.remove(preprocessor);
    }

    /** A preprocessor that runs for every navigation, skipPreprocess() or not. */
    public static void registerStickPreprocessor(NavPreprocessor preprocessor) {
        if (preprocessor != null && !STICKY_PREPROCESSORS.contains(preprocessor)) {
            STICKY_PREPROCESSORS.add(preprocessor);
        }
    }

    public static void unregisterStickPreprocessor(NavPreprocessor preprocessor) {
        STICKY_PREPROCESSORS.remove(preprocessor);
    }

    /** Adds a processor node after those already registered. */
    public static void registerProcessorNode(NavProcessorNode node) {
        if (node != null && !PROCESSOR_NODES.contains(node)) {
            PROCESSOR_NODES.add(node);
        }
    }

    public static void unregisterProcessorNode(NavProcessorNode node) {
        PROCESSOR_NODES.remove(node);
    }

    public static void setProcessorMonitor(ProcessorMonitor monitor) {
        processorMonitor = monitor;
    }

    // ---- options of this navigation ----

    public Nav withExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Nav withFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Nav forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Runs no registered (non-sticky) preprocessor for this navigation. */
    public Nav skipPreprocess() {
        this.skipPreprocess = true;
        return this;
    }

    /** This router has no hookers; the call is kept for the callers that ask to skip them. */
    public Nav skipHooker() {
        this.skipHooker = true;
        return this;
    }

    /** Resolves only: toUri then tells whether a screen answers the URL, and starts nothing. */
    public Nav skipStart() {
        this.skipStart = true;
        return this;
    }

    public Context getContext() {
        return context;
    }

    // ---- navigation ----

    public boolean toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return toUri(Uri.parse(url.trim()));
    }

    public boolean toUri(String url, CallBack callBack) {
        boolean handled = toUri(url);
        if (callBack != null) {
            callBack.onResult(handled);
        }
        return handled;
    }

    public boolean toUri(Uri uri) {
        if (uri == null || context == null) {
            return false;
        }
        ProcessorMonitor monitor = processorMonitor;
        String name = uri.toString();
        if (monitor != null) {
            monitor.beginMonitor(context, name);
        }
        try {
            return navigate(makeIntent(uri), monitor);
        } finally {
            if (monitor != null) {
                monitor.endMonitor(context, name);
            }
        }
    }

    /**
     * The intent that toUri would start for the URI, with the screen that answers it set as its
     * component; null when no screen of the app answers it. Runs no preprocessor or processor.
     */
    public Intent toIntent(Uri uri) {
        if (uri == null || context == null) {
            return null;
        }
        Intent intent = makeIntent(uri);
        return resolve(intent) ? intent : null;
    }

    private Intent makeIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!extras.isEmpty()) {
            intent.putExtras(extras);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    private boolean navigate(Intent intent, ProcessorMonitor monitor) {
        if (!skipStart) {
            for (NavPreprocessor preprocessor : STICKY_PREPROCESSORS) {
                if (!runPreprocessor(preprocessor, intent, monitor)) {
                    return true;
                }
            }
            if (!skipPreprocess) {
                for (NavPreprocessor preprocessor : PREPROCESSORS) {
                    if (!runPreprocessor(preprocessor, intent, monitor)) {
                        return true;
                    }
                }
            }
            NavContext navContext = new NavContext(context, requestCode);
            for (NavProcessorNode node : PROCESSOR_NODES) {
                NavProcessor processor = node.getProcessor();
                if (processor == null || !node.matches(intent.getData()) || processor.skip()) {
                    continue;
                }
                long start = SystemClock.uptimeMillis();
                boolean goOn;
                try {
                    goOn = processor.process(intent, navContext);
                } catch (RuntimeException e) {
                    if (monitor != null) {
                        monitor.onError(context, processor.name(), e);
                    }
                    Log.w(TAG, "processor " + processor.name() + " failed", e);
                    goOn = true;
                }
                if (monitor != null) {
                    monitor.monitor(context, processor, SystemClock.uptimeMillis() - start);
                }
                if (!goOn) {
                    return true;
                }
            }
        }

        long start = SystemClock.uptimeMillis();
        boolean resolved = resolve(intent);
        if (monitor != null) {
            monitor.monitor(context, "resolve", SystemClock.uptimeMillis() - start);
        }
        if (!resolved) {
            Log.w(TAG, "no screen for " + intent.getData());
            return false;
        }
        if (skipStart) {
            return true;
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        } catch (RuntimeException e) {
            if (monitor != null) {
                monitor.onError(context, "startActivity", e);
            }
            Log.w(TAG, "could not start " + intent, e);
            return false;
        }
    }

    private boolean runPreprocessor(NavPreprocessor preprocessor, Intent intent, ProcessorMonitor monitor) {
        try {
            return preprocessor.beforeNavTo(intent);
        } catch (RuntimeException e) {
            if (monitor != null) {
                monitor.onError(context, preprocessor.getClass().getName(), e);
            }
            Log.w(TAG, "preprocessor failed", e);
            return true;
        }
    }

    /** Sets the component of the app's first activity that answers the intent; false if none. */
    private boolean resolve(Intent intent) {
        if (intent.getData() == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        Intent query = new Intent(intent);
        query.setComponent(null);
        query.setPackage(pkg);
        List<ResolveInfo> found = pm.queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY);
        if (found == null || found.isEmpty()) {
            return false;
        }
        ActivityInfo info = found.get(0).activityInfo;
        if (info == null) {
            return false;
        }
        intent.setComponent(new ComponentName(info.packageName, info.name));
        return true;
    }
}
