/*
 * Renders page HTML on the device by calling a JavaScript function named renderHtml through Rhino.
 * reInit loads the script from the cached resource under key "local-index-" and evaluates it in a
 * fresh scope that exposes the Android context and class loader. It keeps the resulting scope and
 * function in volatile fields. getHtml checks the app version, URL and resource model, picks the
 * page and library file paths, and passes them with user data to runScript. runScript calls the
 * function on a separate large-stack thread and blocks until it finishes. getAsyncHtml runs
 * getHtml on an AsyncTask and reports through GetHtmlCallBack.
 */
package com.taobao.quatavio.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.mobile.h5container.util.H5Log;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.ResourceUpdateModel;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class RenderHtml {

    /**
     * Set together by reInit on success and cleared together on failure. Volatile because they are
     * written on the script thread and read by callers on other threads.
     */
    private volatile Scriptable mJSScope;
    private volatile Function mFunction;
    private static final String TAG = "RenderHtml";

    /**
     * These codes are only logged, and 1004 is also reported to AppMonitor.
     */
    private static final int ERROR_CODE_URL_ERROR = 1001;
    private static final int ERROR_CODE_MODEL_ERROR = 1002;
    private static final int ERROR_CODE_JS_ERROR = 1003;
    private static final int ERROR_CODE_JS_EXCUTE_ERROR = 1004;
    private static RenderHtml instance;
    private static final String VERSION_KEY = "RenderVersion";

    /**
     * When true, reInit does nothing and getHtml returns an empty string.
     */
    public static boolean DISABLE = false;

    public static String event = "";

    /**
     * Created lazily on first call.
     */
    public static RenderHtml getInstance() {
        if (instance == null) {
            instance = new RenderHtml();
        }
        return instance;
    }

    /**
     * Groups the threads started for script loading and execution.
     */
    private ThreadGroup threadGroup = new ThreadGroup("threadGroup");

    /**
     * With sync true the caller blocks until the script is loaded or has failed. With false it
     * returns at once and the fields are set later on the script thread.
     */
    public void reInit(final Context mContext, final boolean sync) {
        if (DISABLE) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                org.mozilla.javascript.Context context = null;
                try {
                    context = org.mozilla.javascript.Context.enter();
                    // Level -1 runs scripts interpreted, since Rhino cannot load generated
                    // bytecode on Android.
                    context.setOptimizationLevel(-1);
                    String key = "local-index-";
                    String filePath = ResourceUpdateModelCacheImpl.getInstance().getFilePathByKey(key);
                    // No cached script path leaves both fields null, and getHtml then returns an
                    // empty string.
                    if (!TextUtils.isEmpty(filePath)) {
                        String js = IOUtil.getStringFromFile(filePath);
                        Scriptable jsScope = context.initStandardObjects();
                        ScriptableObject.putProperty(jsScope, "javaContext", org.mozilla.javascript.Context.javaToJS(mContext, jsScope));
                        ScriptableObject.putProperty(jsScope, "javaLoader", org.mozilla.javascript.Context.javaToJS(mContext.getClassLoader(), jsScope));
                        //防止本地出错执行的空方法
                        String emptyJS = "var renderHtml;";
                        // If the loaded script leaves renderHtml undefined, the cast below throws
                        // and the catch clears both fields.
                        context.evaluateString(jsScope, emptyJS, "MainActivity", 1, null);
                        context.evaluateString(jsScope, js, "MainActivity", 1, null);
                        Function fun = (Function) jsScope.get("renderHtml", jsScope);
                        mJSScope = jsScope;
                        mFunction = fun;
                    } else {
                        mJSScope = null;
                        mFunction = null;
                    }
                } catch (Exception e) {
                    LogUtil.logD(TAG, "reInit Exception");
                    LogUtil.printStackTrace();
                    LogUtil.printException(TAG, e);
                    mJSScope = null;
                    mFunction = null;
                } finally {
                    org.mozilla.javascript.Context.exit();
                    // Here this is the Runnable, so this wakes a caller waiting on it in reInit.
                    if (sync) {
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                    LogUtil.logD(TAG, "RenderHtml ReInit End");
                }
            }
        };


        // Asks for a stack of 5,000,000 bytes for interpreted script recursion; per the Thread API
        // the VM may ignore this size.
        Thread renderThread = new Thread(threadGroup, runnable, "js_engine", 5 * 1000 * 1000);
        // Started while the caller holds the Runnable, so its notifyAll comes only once the caller waits.
        synchronized (runnable) {
            renderThread.start();
            if (sync) {
                try {
                    // An interrupt ends the wait and is swallowed, so the fields may still be
                    // unset when reInit returns.
                    runnable.wait();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The context is held weakly so the task does not keep it alive; if it has been collected, the
     * result is null and failGetHtml is called. start and the result callbacks run on the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void getAsyncHtml(final Context context, final String url, final String data, final String business,
                             final GetHtmlCallBack callBack) {

        final WeakReference<Context> contextReference = new WeakReference<>(context);

        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                if (callBack != null) {
                    callBack.start();
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                Context context = contextReference.get();
                if (context != null) {
                    return getHtml(context, url, data, business);
                }

                return null;
            }

            @Override
            protected void onPostExecute(String html) {

                if (callBack != null) {
                    if (!TextUtils.isEmpty(html)) {
                        callBack.finishGetHtml(html);
                    } else {
                        callBack.failGetHtml();
                    }
                }
            }
        }.execute();
    }

    /**
     * Returns an empty string on every failure. Example: if the stored RenderVersion differs from
     * the current versionName, the current one is stored and "" is returned. So the first call
     * after an app update always fails and the next one can proceed; with nothing stored, the
     * default equals the current version.
     */
    public String getHtml(Context context, String url, String data, String business) {
        if (DISABLE) {
            return "";
        }
        String version = SharePreferenceHelper.getInstance().getSharedPreferences().getString(VERSION_KEY, GlobalVar.versionName);
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(VERSION_KEY, GlobalVar.versionName).apply();
        if(!GlobalVar.versionName.equals(version)){
            return "";
        }
        String finalString = null;
        if (TextUtils.isEmpty(url)){
            return "";
        }
        LogUtil.logD(TAG, "getHtml");
        if (mJSScope == null) {
            // Loads the script synchronously on first use, blocking the calling thread until the
            // script thread finishes.
            reInit(context, true);
        }
        if (mJSScope != null && mFunction != null) {
            ResourceUpdateModel model = ResourceUpdateModelCacheImpl.getInstance().getCacheModel();
            if (model == null || model.files == null || model.files.size() == 0) {
                error(ERROR_CODE_MODEL_ERROR);
                return "";
            } else {
                String key = getUrlKey(url);
                if (TextUtils.isEmpty(key)) {
                    error(ERROR_CODE_URL_ERROR);
                    return "";
                }
                // Indexes are 0 page script, 1 page stylesheet, 2 library script, 3 library
                // stylesheet; all four must be found.
                String[] paths = getPathFromModel(model.files, key);
                JSONObject filesObject = new JSONObject();
                if (paths[0] != null) {
                    filesObject.put("page_js_path", paths[0]);
                } else {
                    LogUtil.logD(TAG, "page_js_path" + "  is empty");
                    return "";
                }
                if (paths[1] != null) {
                    filesObject.put("page_css_path", paths[1]);
                } else {
                    LogUtil.logD(TAG, "page_css_path" + "  is empty");
                    return "";
                }
                if (paths[2] != null){
                    filesObject.put("jslib",paths[2]);
                }else {
                    LogUtil.logD(TAG,"jslib" + "  is empty");
                    return "";
                }
                if (paths[3] != null){
                    filesObject.put("csslib",paths[3]);
                }else {
                    LogUtil.logD(TAG,"csslib" + "  is empty");
                    return "";
                }
                String filesPath = filesObject.toString();
                // Argument order is the order renderHtml receives them: url, business, files JSON,
                // user info text, data, sid, and the debug flag as "true" or "false".
                Object[] functionParams = new Object[]{url, business, filesPath, PersonalModel.getInstance().getUserInfoText(), data, UserLoginInfo.getInstance().getSid(),String.valueOf(GlobalVar.isDebug)};
                    finalString = runScript(functionParams);
                // Results shorter than 50 characters are treated as a failed render.
                if (TextUtils.isEmpty(finalString) || finalString.length() < 50) {
                    return "";
                } else {
                    H5Log.d("getHtml end");
                    return finalString;
                }
            }
        } else {
            LogUtil.logD(TAG, "JSScope is null");
            return "";
        }
    }

    /**
     * Paths containing the key are sorted by suffix into the page slots. Other paths containing
     * "/library" go to the library slots, where scripts need a .js suffix and stylesheets only
     * need ".css" somewhere in the path. Later matches overwrite earlier ones. Example: key
     * "shop-index-" puts ".../shop-index-1.js" in slot 0.
     */
    private String[] getPathFromModel(List<String> fileList, String key) {
        String[] paths = new String[4];
        LogUtil.logD(TAG, " getPathFromModel key: "+key);
        for (String filePath : fileList) {
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.contains(key)){
                    if (filePath.endsWith(".js")) {
                        paths[0] = filePath;
                    } else if (filePath.endsWith(".css")) {
                        paths[1] = filePath;
                    }
                }else if (filePath.contains("/library")){
                    if (filePath.endsWith(".js")){
                        paths[2] = filePath;
                    }else if (filePath.contains(".css")){
                        paths[3] = filePath;
                    }

                }
            }
        }
        return paths;
    }

    /**
     * indexOf must be above 0, so a match at the very start does not count; with a scheme such as
     * "https:" the "//" sits at index 6.
     */
    public static boolean isNodeServerH5(String url) {
        return !TextUtils.isEmpty(url) &&
                (url.indexOf("//o2o.shop.example/clmj/") > 0
                        || url.indexOf("//www.street.example/clmj/") > 0
                        || url.indexOf("//o2o.street.example/clmj/") > 0
                        || url.indexOf("//o2o.pre.shop.example/clmj/") > 0
                        || url.indexOf("//o2o.daily.shop.example/clmj/") > 0);
    }


    public static String getUrlKey(String url) {
        String key = "";
        try {
            int index = url.lastIndexOf("/");
            String url1 = url.substring(0, index);
            String url2 = url.substring(index + 1, url.length());
            int index2 = url1.lastIndexOf("/");
            int index3 = url2.indexOf(".");
            key = url1.substring(index2 + 1, url1.length()) + "-" + (index3 >= 0 ? url2.substring(0, index3) : url2) + "-";
        } catch (Exception e) {
            LogUtil.logD(TAG, e.toString());
        }
        return key;
    }


    private void error(int errorCode) {
        LogUtil.logD(TAG, "errorCode :" + errorCode);
    }

    private void error(int errorCode, String errorMsg) {
        LogUtil.logD(TAG, "errorCode :" + errorCode + " errorMessage :" + errorMsg);
    }

    /**
     * Copies both fields into locals so a concurrent reInit cannot pair a new function with an old
     * scope. Returns null when the call throws or yields a value that is not a string, a Java
     * wrapper or a native object.
     */
    private String runScript(final Object[] functionParams) {
        final String[] finalString = {null};
        final Function f = mFunction;
        final Scriptable s = mJSScope;

        Runnable jsexecute = new Runnable() {
            @Override
            public void run() {
                Object execugteResult;
                LogUtil.logD(TAG, "RenderHtml start");
                org.mozilla.javascript.Context jsContext = org.mozilla.javascript.Context.enter();
                jsContext.setOptimizationLevel(-1);
                try
                {
                    // The scope serves as both the global scope and this for the call.
                    execugteResult = f.call(jsContext, s, s, functionParams);
                    if (execugteResult instanceof String){
                        finalString[0] = (String) execugteResult;
                    }else if (execugteResult instanceof NativeJavaObject){
                        // Wrapped values are converted to their string form through the
                        // default-value conversion.
                        finalString[0] = (String) ((NativeJavaObject) execugteResult).getDefaultValue(String.class);
                    }else if (execugteResult instanceof NativeObject){
                        finalString[0] = (String) ((NativeObject) execugteResult).getDefaultValue(String.class);
                    }

                    AppMonitor.Alarm.commitSuccess("MJH5Performance", "renderHtml");
                }catch (Exception e){
                    AppMonitor.Alarm.commitFail("MJH5Performance", "renderHtml",ERROR_CODE_JS_EXCUTE_ERROR+"",e.toString());
                    error(ERROR_CODE_JS_EXCUTE_ERROR, e.toString());
                    // finally still runs after this return, so the waiting caller is woken and
                    // receives null.
                    return;
                }finally {
                    org.mozilla.javascript.Context.exit();
                    // Here this is jsexecute, the object the caller waits on below.
                    synchronized (this){
                        this.notifyAll();
                    }
                    LogUtil.logD(TAG, "RenderHtml end");
                }
            }
        };
        Thread jsThread = new Thread(threadGroup, jsexecute, "js_engine", 5 * 1000 * 1000);
        // The lock is held across start(), so the worker's notifyAll cannot come before the caller
        // begins waiting.
        synchronized (jsexecute){
            jsThread.start();
            try {
                jsexecute.wait();
            }catch (Exception e){}
        }
        return finalString[0];
    }

    /**
     * start runs before the background work, finishGetHtml gets a non-empty HTML string, and
     * failGetHtml covers an empty or null result.
     */
    public interface GetHtmlCallBack {
        void start();

        void finishGetHtml(String s);

        void failGetHtml();
    }
}
