/*
 * Routes a page workflow. On creation it parses every assets/dsl file whose name starts with
 * taopai_workflow_ into a WorkflowRepo keyed by scene; next then walks a cursor along that scene's
 * linked list of nodes and opens each page through NavSupport with request code 2001. Results come
 * back through BizRouterActivityStack's callback, which moves the cursor back when the previous
 * page returns and runs queued pop transactions. All activities share one static instance:
 * getInstance creates it and points it at the current activity, and destroySelf clears it so the
 * next getInstance rebuilds it, parsing the assets again.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.linkList.TPLinkedList;
import com.taobao.taopai.business.bizrouter.linkList.Workflow;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowNode;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowRepo;
import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.PopRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.RouterTransaction;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.AssetUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class TPControllerManager {

    public static final String TAG = "TPControllerManager";

    private TaopaiParams mTaopaiParams;

    private Activity activity;

    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";

    //排序NODE链表游标
    private TPLinkedList.Link<WorkflowNode> cursor = null;


    private InterceptorEngine interceptorEngine;
    private BizRouterActivityStack stack;
    private WorkflowRepo workflowRepo;
    private WorkflowParser workflowParser;
    private TPConfiguration tpConfiguration;

    /**
     * Returns the launcher page URL when OrangeUtil.useLauncherPage is on. Otherwise it looks up
     * the workflow under liveConditionName + skinId (for example "live" and "2" give "live2") and
     * returns its first node's pageUrl, or "" if there is none. The instance used here never reads
     * params, and it is destroyed before returning, along with any instance getInstance had
     * already created.
     */
    public static String getEntrance(@NonNull Activity activity, String liveConditionName, String skinId) {
        if (OrangeUtil.useLauncherPage()) {
            return PageUrlConstants.LAUNCHER_PAGE_URL;
        }
        if (instance == null) {
            synchronized (TPControllerManager.class) {
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    isDestroyed = false;
                }
            }
        }
        TPLinkedList<WorkflowNode> linkedList = instance.workflowRepo.getWorkflow(liveConditionName + skinId);
        if (linkedList != null) {
            TPLinkedList.Link<WorkflowNode> peek = linkedList.peekLink();
            if (peek != null) {
                instance.destroySelf();
                return peek.data.pageUrl;
            }
        }
        instance.destroySelf();
        return "";
    }

    /**
     * Same lookup as getEntrance, but by scene name and without the launcher switch; it too
     * destroys the shared instance before returning.
     */
    public static String getEntranceInternal(@NonNull Activity activity, String scene) {
        if (instance == null) {
            synchronized (TPControllerManager.class) {
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    isDestroyed = false;
                }
            }
        }
        TPLinkedList<WorkflowNode> linkedList = instance.workflowRepo.getWorkflow(scene);
        if (linkedList != null) {
            TPLinkedList.Link<WorkflowNode> peek = linkedList.peekLink();
            if (peek != null) {
                instance.destroySelf();
                return peek.data.pageUrl;
            }
        }
        instance.destroySelf();
        return "";
    }

    private static TPControllerManager instance;
    /**
     * Every key maps to the same shared instance; the map records which activities have attached
     * to it.
     */
    private static ConcurrentHashMap<String, TPControllerManager> instanceMap = new ConcurrentHashMap<>();
    /**
     * Set false only when one of the static factories creates the instance; destroySelf sets it
     * back to true.
     */
    private static volatile boolean isDestroyed = true;

    private static String getInstanceKey(Activity activity) {
        // The key is the simple class name followed by the hash code, so two launches of the same
        // activity class get different keys; null gives the empty key.
        return activity == null ? "" : activity.getClass().getSimpleName() + activity.hashCode();
    }

    public static boolean isDestroyed() {
        return isDestroyed;
    }


    public static void destroy(Activity activity) {
        if (activity == null) {
            return;
        }
        // destroySelf clears the whole map and the static instance, so destroying through any one
        // registered activity ends the manager for all of them.
        TPControllerManager manager = instanceMap.remove(getInstanceKey(activity));
        if (manager != null) {
            manager.destroySelf();
        }
    }

    /**
     * Only the call that creates the instance reads params, from that activity's intent; every
     * call re-targets activity, the stack's lastActivity and the map entry to the caller.
     */
    public static TPControllerManager getInstance(@NonNull Activity activity) {
        if (instance == null) {
            synchronized (TPControllerManager.class) {
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    Intent intent = activity.getIntent();
                    instance.initParams(intent);
                    isDestroyed = false;
                }
            }
        }
        instance.activity = activity;
        instance.stack.lastActivity = activity;
        instanceMap.put(getInstanceKey(activity), instance);

        return instance;
    }

    private TPControllerManager(Activity activity) {
        init(activity);
    }

    private void init(Activity activity) {
        interceptorEngine = new InterceptorEngine();
        stack = new BizRouterActivityStack();
        workflowRepo = new WorkflowRepo();
        workflowParser = new WorkflowParser();
        OrangeUtil.getWorkFlowDsl();
        // Each matching file is read and parsed into the same repo, so several files can add
        // workflows; unreadable or empty files are skipped.
        ArrayList<String> workFlowFileNames = scanWorkflowJson(activity);
        for (String fileName : workFlowFileNames) {
            String workflowStructure;
            try {
                //in order to read from assets folder
                workflowStructure = AssetUtil.getString(activity.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            //Linked list generator --> 拼接json文件,支持多json文件
            if (TextUtils.isEmpty(workflowStructure)) {
                continue;
            }
            workflowParser.parse(workflowRepo, workflowStructure);
        }

        tpConfiguration = new TPConfiguration();
        tpConfiguration.fetchConfig();
    }


    /**
     * 查询assets下dsl目录中匹配的工作流json列表
     */
    private ArrayList<String> scanWorkflowJson(Context activity) {
        // Returns an empty list when the directory can't be listed; only non-empty names with the
        // workflow prefix are kept, in the order list returns them.
        ArrayList<String> workFlows = new ArrayList<>(8);
        String[] fileNames = null;
        try {
            fileNames = activity.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fileNames == null) {
            return workFlows;
        }
        for (String file : fileNames) {
            if (!TextUtils.isEmpty(file)) {
                if (file.startsWith(WORKFLOW_DSL_PREFIX)) {
                    workFlows.add(file);
                }
            }
        }
        return workFlows;
    }

    public JSONObject getBizConfig(String configName) {
        return tpConfiguration.getConfig(configName);
    }

    public void destroySelf() {
        if (stack != null) {
            stack.destroy();
        }
        // Resets the static instance's cursor and activity rather than this object's own fields,
        // then empties the static reference and the map and flags the manager as destroyed.
        if (instance != null) {
            instance.cursor = null;
            instance.activity = null;
            instance = null;
            instanceMap.clear();
            isDestroyed = true;
        }
    }

    /**
     * 针对不显示在工作流中的页面 继续执行下一个工作流中定义的页面
     */
    public void nextTo(String url, Bundle bundle) {
        // Uses the same request code 2001 as next, for a page that is not in the workflow;
        // navigation failures are only printed.
        try {
            NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 针对中间有不显示在工作流中的页面的处理
     */
    public void nextTo(String url, Bundle bundle, int loopRequestCode) {
        try {
            // The caller's code replaces 2001; failures are only printed.
            NavSupport.navigation(activity).forResult(loopRequestCode).putExtra(bundle).start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void exit(Intent intent) {
        popAll(intent);
    }

    @Nullable
    public Intent addResult(Bundle bundle) {
        // Reuses the current activity's own intent as the result, merges bundle into it and sets
        // it with RESULT_OK; returns null when no activity is attached.
        if (this.activity != null) {
            Intent intent = this.activity.getIntent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Unless includeSerializable is set, TixelDocument, ShareVideoInfo and TaopaiParams
            // extras are removed; the loop walks the Bundle copy that getExtras returns, so
            // removing keys from the intent does not disturb the iteration.
            if (!mTaopaiParams.includeSerializable && intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    if (intent.getExtras().get(key) instanceof TixelDocument ||
                        intent.getExtras().get(key) instanceof ShareVideoInfo ||
                        intent.getExtras().get(key) instanceof TaopaiParams) {
                        intent.removeExtra(key);
                    }
                }
            }
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            this.activity.setResult(Activity.RESULT_OK, intent);
            return intent;
        }
        return null;
    }

    public boolean next() {
        return next(null);
    }

    /**
     * Moves the cursor to the next workflow node and opens its page,
     * or finishes the workflow when the next node is the end.
     *
     * @return false if the workflow could not advance
     */
    public boolean next(Bundle bundle) {
        // Each failure path logs a numbered reason; false means nothing was opened, while an
        // interceptor hit returns true without moving the cursor.
        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: 1");
            return false;
        }
        if (mTaopaiParams == null) {
            Log.e(TAG, "run to next fail: 2");
            return false;
        }
        TPLinkedList<WorkflowNode> workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
        // On the first call the cursor starts at the list head and is then moved forward to the
        // node of the current activity, so a workflow entered part-way continues from the caller's
        // node.
        if (cursor == null) { // 链表头节点
            if (workflow != null) {
                cursor = workflow.peekLink();
            }
            if (cursor == null) {
                Log.e(TAG, "run to next fail: 3");
                return false;
            }
            if (stack != null && !TextUtils.isEmpty(cursor.data.pageUrl)) {
                // The counter is decremented before the check, so the 100th mismatch returns false
                // after 99 steps; reaching the end node also gives up.
                int i =100;
                while (!stack.isActivityMatchName(cursor.data.pageUrl, activity)) {
                    i--;
                    if (i == 0) {
                        Log.e(TAG, "run to next fail: 4");
                        return false;
                    }
                    cursor = cursor.next();
                    if ("end".equals(cursor.data.pageUrl)) {
                        Log.e(TAG, "run to next fail: 5");
                        return false;
                    }
                }
            }
        }
        if (workflow == null) {
            Log.e(TAG, "run to next fail: 6");
            return false;
        }
        try {
            String pageName = cursor.data.pageName;
            TPLinkedList.Link<WorkflowNode> next = cursor.next();
            // Advancing stops at the last link, since there is nothing after it to open.
            if (next == null || cursor == workflow.getLastLink()) {
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
            String pageUrl = next.data.pageUrl;
            String nextPageName = next.data.pageName;
            // A true check means an interceptor took over this step; the cursor stays put, so a
            // later next starts again from the same node.
            if (interceptorEngine.check(activity, bundle, pageName, nextPageName)) {
                Log.e(TAG, "run to next fail: 8");
                return true;
            }
            // An empty URL stops the step without moving the cursor.
            if (TextUtils.isEmpty(pageUrl)) {
                Log.e(TAG, "run to next fail: 9");
                return false;
            }

            //节点前进到下一个节点
            cursor = next;
            Log.e(TAG, "run to next: " + cursor.data.pageName);

            // An end node opens no page: the current activity's result is built from bundle, and
            // popAll finishes the chain with it.
            if ("end".equals(cursor.data.pageUrl)) { // 匹配到URL = end
                Intent intent = this.addResult(bundle);
                if (intent != null) {
                    exit(intent);
                }
                return true;
            }

            // Both branches open the next page for a result with 2001; only the extras differ.
            if (bundle == null) {
                NavSupport.navigation(activity).forResult(2001).start(pageUrl);
            } else {
                NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(pageUrl);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " +e.toString());
            return false;
        }
    }

    public void nextTo(String url, Bundle bundle, int[] intArray) {
        try {
            ITPNavAdapter barrier = NavSupport.navigation(activity)
                    .forResult(2001)
                    .putExtra(bundle);
            // Each value in intArray is added as a separate intent flag before starting; an empty
            // array adds none.
            for (int flag : intArray) {
                barrier.addFlags(flag);
            }
            barrier.start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTo(Fragment fragment, String url, Bundle bundle, int loopRequestCode) {
        try {
            // Navigation is bound to the given fragment and uses the caller's request code.
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(loopRequestCode)
                    .putExtra(bundle)
                    .start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pop(int popSize) {
        // Does nothing when no activity is attached, for example after destroySelf.
        if (stack != null && activity != null) {
            stack.pop(activity, popSize);
        }
    }

    public void popAll(@Nullable Intent intent) {
        if (stack != null && activity != null) {
            stack.popAll(activity, intent);
        }
    }

    public ControllerCallback getControllerCallback() {
        // Creates a stack when none exists, so a callback is always returned.
        if (stack == null) {
            stack = new BizRouterActivityStack();
        }
        return stack.getCtrlCallback();
    }

    public void initParams(Intent intent) {
        // Intents without a data URI leave the current params unchanged.
        if(intent == null || intent.getData() == null) return;
        mTaopaiParams= TaopaiParams.from(intent.getData());
    }

    /**
     * 从页面是否需要走这个路由引擎
     */
    public boolean hasScene(){
        // True only when the params carry a non-empty scene that names a parsed workflow.
        return workflowRepo != null &&
                mTaopaiParams != null &&
                !TextUtils.isEmpty(mTaopaiParams.scene) &&
                workflowRepo.getWorkflow(mTaopaiParams.scene) != null;
    }

    @Nullable
    public TaopaiParams getTaopaiParams() {
        if (mTaopaiParams == null) {
            return null;
        }
        try {
            // Callers get a clone, so they can't change the shared params; a failed clone gives
            // null.
            return (TaopaiParams) mTaopaiParams.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "clone TaopaiParams failed", e);
        }
        return null;
    }

    /**
     * Receives the activity callbacks that move the cursor and drive the stack's transactions.
     */
    public interface ControllerCallback {
        void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

        void onOnNewIntent(Intent intent, Activity activity);
    }

    /**
     * Queues pop transactions and moves the workflow cursor back when a previous page returns.
     */
    public class BizRouterActivityStack {

        private Activity lastActivity = null;
        /**
         * Transactions wait here in order; each callback runs only the head one.
         */
        private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new ConcurrentLinkedQueue();
        private ControllerCallback ctrlCallback = new ControllerCallback() {

            @Override
            public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                // Results and new intents both go through realExec; a new intent counts as request
                // 0 with RESULT_OK.
                realExec(requestCode, resultCode, data, activity);
            }

            @Override
            public void onOnNewIntent(Intent intent, Activity activity) {
                realExec(0, Activity.RESULT_OK, intent, activity);
            }

            private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
                // Moves the cursor back one node when the activity receiving the callback is the
                // page of the previous node, which keeps the cursor in step with back navigation.
                if (cursor != null) {
                    TPLinkedList.Link<WorkflowNode> pre = cursor.previous();
                    if (pre != null && pre.data != null && !TextUtils.isEmpty(pre.data.pageUrl)) {
                        if (isActivityMatchName(pre.data.pageUrl, activity)) {
                            cursor = cursor.previous();
                            if (cursor.data != null && cursor.data.pageName != null) {
                                Log.e(TAG, "back to previous: " + cursor.data.pageName);
                            }
                        }
                    }
                }
                if (transactionQueue.isEmpty()) {
                    Log.e(TAG, "transactionQueue empty, TPControllerManager: " + TPControllerManager.this.toString() + "Stack: " + TPControllerManager.this.toString());
                    return;
                }
                RouterTransaction transaction = transactionQueue.peek();
                if (transaction == null) {
                    return;
                }

                transaction.execute(requestCode, resultCode, data, activity);

                // An unfinished transaction stays at the head and runs again on later callbacks
                // until it reports finished.
                if (transaction.isFinished()) {
                    transactionQueue.poll();
                }

                // Reaching the entrance page ends the manager; any other page becomes
                // lastActivity.
                if (TPControllerManager.this.isEntranceActivity(activity)) {
                    Log.e(TAG, "is entrance activity, destroy");
                    TPControllerManager.this.destroySelf();
                } else {
                    lastActivity = activity;
                }
            }
        };


        public boolean isActivityMatchName(String pageUrl, Activity activity) {
            // Resolves the URL as a VIEW intent limited to this app's package and compares the
            // resolved activity class name with the given activity's class; a URL that resolves to
            // nothing gives false.
            Uri uri = Uri.parse(pageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
            ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo == null) {
                return false;
            }
            if (activity.getClass().getName().equals(resolveInfo.activityInfo.name)) {
                return true;
            }
            return false;
        }

        public void destroy() {
            lastActivity = null;
        }

        // Every activity is treated as the top of the stack.
        private boolean isAtStackTop(Activity activity) {
            return true;
        }

        public ControllerCallback getCtrlCallback() {
            return ctrlCallback;
        }

        public void setLastActivity(Activity activity) {
            this.lastActivity = activity;
        }

        public void pop(Activity activity, int deep) {
            if (!isAtStackTop(activity)) {
                return;
            }
            // The current activity is finished here, and the transaction gets deep - 1; for
            // example, pop(3) queues PopRouterTransaction(2).
            RouterTransaction transaction = new PopRouterTransaction(deep - 1);
            transactionQueue.add(transaction);
            activity.finish();
        }

        public void popAll(Activity activity, Intent data) {
            if (!isAtStackTop(activity)) {
                return;
            }
            Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
            RouterTransaction transaction = new PopAllRouterTransaction();
            transactionQueue.add(transaction);
            // The result is set before finish so the page below receives data, and its callback
            // then runs the queued PopAllRouterTransaction.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * Whether the activity is one of the default record pages.
     */
    public boolean isDefaultEntrance(Activity activity) {
        if (activity == null) {
            return false;
        }
        Log.e(TAG, "go default: " + activity.getClass().getName());

        // Checks four record page URLs; if any one resolves to this activity's class, the activity
        // is a default entrance.
        if (isUrlCombineWithActivity(PageUrlConstants.VIDEO_RECORD_PAGE_URL, activity) ||
            isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, activity)||
            isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL_V1, activity) ||
            isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, activity)) {

            return true;
        }

        return false;
    }

    /**
     * 判断从Page进入的activity是否是适合router管理的工作流入口页面
     */
    public boolean isEntranceActivity(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Without a scene, or when the scene has no parsed workflow, the default record pages
        // count as the entrance.
        if (mTaopaiParams == null || TextUtils.isEmpty(mTaopaiParams.scene)) {
            return isDefaultEntrance(activity);
        }
        String sceneName = mTaopaiParams.scene;
        Workflow workflow = workflowRepo.getWorkflow(sceneName);
        if (workflow == null) {
            return isDefaultEntrance(activity);
        }
        // With a workflow, only the activity that the start node's URL (built by page2Url from its
        // page name) resolves to counts as the entrance.
        String startPageName = workflow.getStartNode().pageName;
        String startPageUrl = WorkflowParser.page2Url(startPageName);
        return isUrlCombineWithActivity(startPageUrl, activity);
    }

    public boolean isUrlCombineWithActivity(String pageUrl, Activity activity) {
        // Same resolution as isActivityMatchName, but an empty URL or a null activity returns
        // false first.
        if (TextUtils.isEmpty(pageUrl) || activity == null) {
            return false;
        }

        Uri uri = Uri.parse(pageUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);
        ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return false;
        }
        if (activity.getClass().getName().equals(resolveInfo.activityInfo.name)) {
            return true;
        }
        return false;
    }
}
