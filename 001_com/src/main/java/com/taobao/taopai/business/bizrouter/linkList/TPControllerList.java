/*
 * Drives a multi-page media workflow across activities. At construction it parses workflow
 * definitions into a repository keyed by scene, taking them from a remotely configured DSL string
 * or, when that is empty, from assets under dsl/. next() walks a cursor along the workflow picked
 * by the stored params' scene and runs interceptors before each step. It then either launches the
 * next page for request 2001 or, on an "end" node, sets the final result and finishes the page
 * with a pop-all transaction queued. The inner stack class replays queued transactions through the
 * callback it hands out as results and new intents return. update() must supply the current
 * activity and initParams() the launch intent before navigation can work.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.IControllerCallback;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPConfiguration;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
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
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class TPControllerList implements ITPControllerAdapter {

    /**
     * Queues pop transactions and applies them as results come back to the activities of the flow;
     * its callback reads and moves the outer cursor, so both share the controller's workflow
     * position.
     */
    public class BizRouterActivityStack {

        /**
         * Set from update() and from each result that lands on a non-entrance activity; cleared by
         * destroy().
         */
        private Activity lastActivity = null;

        /**
         * Transactions run in FIFO order, one per incoming result or new intent, and each stays at
         * the head until it reports itself finished.
         */
        private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new ConcurrentLinkedQueue<>();


        /**
         * Single callback for both result and new-intent events, so a pop chain keeps advancing
         * whichever way the earlier page gets control back.
         */
        private IControllerCallback ctrlCallback = new IControllerCallback() {

            // First moves the cursor back one node if the previous node's page resolves to the
            // activity receiving control, keeping the cursor on the visible page. Then it runs the
            // head transaction and finally tears the controller down if control has returned to
            // the entrance page.
            private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
                if (cursor != null) {
                    TPLinkedList.Link<WorkflowNode> previousNode = cursor.previous();
                    if (previousNode != null && previousNode.data != null && !TextUtils.isEmpty(previousNode.data.pageUrl)) {
                        if (isActivityMatchName(previousNode.data.pageUrl, activity)) {
                            cursor = cursor.previous();
                            if (cursor.data != null && cursor.data.pageName != null) {
                                Log.e(TAG, "back to previous: " + cursor.data.pageName);
                            }

                        }
                    }

                }

                // An empty queue means control came back without a pop from this router, for
                // example after a plain back press, so nothing is executed and lastActivity is not
                // updated.
                if (transactionQueue.isEmpty()) {
                    Log.e(TAG, "transactionQueue empty, TPControllerManager: " + TPControllerList.this.toString() + "Stack: " + BizRouterActivityStack.this.toString());
                    return;
                }
                RouterTransaction transaction = transactionQueue.peek();
                if (transaction == null) {
                    return;
                }


                // The same transaction may be executed across several results; it is only dequeued
                // once isFinished() is true, so a multi-level pop occupies the head until its
                // count is used up.
                transaction.execute(requestCode, resultCode, data, activity);

                if (transaction.isFinished()) {
                    transactionQueue.poll();
                }

                // Reaching the entrance page ends the flow: the controller clears its state and
                // the shared instance is released, so a later flow starts from a fresh controller.
                if (TPControllerList.this.isEntranceActivity(activity)) {
                    Log.e(TAG, "is entrance activity, destroy");
                    TPControllerList.this.destroySelf();
                    TPControllerInstance.relase();
                } else {
                    BizRouterActivityStack.this.lastActivity = activity;
                }

            }

            @Override
            public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {

                realExec(requestCode, resultCode, data, activity);

            }

            @Override
            public void onOnNewIntent(Intent intent, Activity activity) {
                // A new intent carries no request code, so it is replayed as request 0 with
                // RESULT_OK and the intent standing in as result data.
                realExec(0, Activity.RESULT_OK, intent, activity);
            }

        };



        public IControllerCallback getCtrlCallback() {
            return ctrlCallback;
        }

        /**
         * Only drops the activity reference; queued transactions stay in the queue.
         */
        public void destroy() {
            lastActivity = null;
        }

        /**
         * Builds an ACTION_VIEW intent for the page URL, limits it to this app's package, and asks
         * the package manager which activity would handle it. The result is true only when that
         * handler's class name equals the given activity's class, and false when nothing resolves.
         */
        public boolean isActivityMatchName(String pageUrl, Activity activity) {

            Uri uri = Uri.parse(pageUrl); //指定待打开的目标uri
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setPackage(activity.getPackageName());
            it.setData(uri);

            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            ResolveInfo info = packageManager.resolveActivity(it, 0);
            if (info == null) {
                return false;
            }


            String activityName = activity.getClass().getName();
            boolean b = activityName.equals(info.activityInfo.name);
            if (b) {
                return true;
            }

            return false;
        }



        /**
         * Treats every activity as the top of the stack, so pop and popAll always go ahead.
         */
        private boolean isAtStackTop(Activity activity){
            // 当前始终视为栈顶
            return true;
        }

        /**
         * Finishes the current activity and queues a transaction for the remaining levels: the
         * finish here counts as the first step, so pop(3) queues a transaction built with 2.
         */
        public void pop(Activity activity, int downstairs) {
            boolean atStackTop = isAtStackTop(activity);
            if(!atStackTop){
                return;
            }
            PopRouterTransaction transaction = new PopRouterTransaction(downstairs-1);
            transactionQueue.add(transaction);
            activity.finish();
        }

        /**
         * Sets RESULT_OK with the given intent before finishing, so the page below receives it as
         * result data while the queued pop-all transaction handles what follows.
         */
        public void popAll(Activity activity, Intent intent) {
            boolean atStackTop = isAtStackTop(activity);
            if(!atStackTop){
                return;
            }
            Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
            PopAllRouterTransaction transaction = new PopAllRouterTransaction();
            transactionQueue.add(transaction);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        public void setLastActivity(Activity lastActivity) {
            this.lastActivity = lastActivity;
        }
    }

    /**
     * Parsed workflows, looked up by scene or by a business key.
     */
    private WorkflowRepo workflowRepo;

    private InterceptorEngine interceptorEngine;

    private BizRouterActivityStack stack;

    /**
     * Current node of the active workflow; null until the first next() locates it and again after
     * destroySelf().
     */
    private TPLinkedList.Link<WorkflowNode> cursor = null;

    private WorkflowParser workflowParser;

    private TaopaiParams mTaopaiParams;

    private Activity activity;

    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";

    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";
    public static final String TAG = "TPControllerManager";
    /**
     * Starts true and becomes false only after init has parsed the workflows; destroySelf() sets
     * it back.
     */
    private volatile boolean isDestroyed = true;

    private TPConfiguration tpConfiguration;

    public TPControllerList(Activity activity) {
        this.init(activity);
    }
    /**
     * Remote DSL takes precedence; asset files are read only when it is empty. Asset files that
     * fail to read or are empty are skipped, and the rest are all parsed into the same repository.
     */
    private void init(Activity activity) {
        interceptorEngine = new InterceptorEngine();
        stack = new BizRouterActivityStack();
        workflowRepo = new WorkflowRepo();
        workflowParser = new WorkflowParser();
        String dslStr = OrangeUtil.getWorkFlowDsl();
        if(!TextUtils.isEmpty(dslStr)){
            workflowParser.parse(workflowRepo,dslStr);
        }else{
            ArrayList<String> workflowFileNames = scanWorkflowJson(activity);
            for (String fileName : workflowFileNames) {
                try {
                    dslStr = AssetUtil.getString(activity.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                if (TextUtils.isEmpty(dslStr)) continue;
                workflowParser.parse(workflowRepo, dslStr);
            }

        }
        isDestroyed = false;
        tpConfiguration = new TPConfiguration();
        tpConfiguration.fetchConfig();

    }

    /**
     * Lists assets/dsl and keeps only names with the workflow prefix, so "taopai_workflow_x.json"
     * is kept and "other.json" is skipped; if listing throws, the empty list is returned.
     */
    private ArrayList<String> scanWorkflowJson(Context context) {
        ArrayList<String> list = new ArrayList<>(8);
        String[] fileNames = null;
        try {
            fileNames = context.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileNames == null) return list;

        for (String name : fileNames) {
            if (TextUtils.isEmpty(name)) continue;
            if (!name.startsWith(WORKFLOW_DSL_PREFIX))
                continue;
            list.add(name);
        }
        return list;
    }
    @Nullable
    public Intent addResult(Bundle resultBundle) {
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (resultBundle != null) {
                intent.putExtras(resultBundle);
            }

            // Unless the params allow serializable payloads, removes document, share-info and
            // params objects from the extras before the result is handed back.
            if(!mTaopaiParams.includeSerializable && intent.getExtras() != null){
                Set<String> keys = intent.getExtras().keySet();
                for (String key : keys) {
                    Object extra = intent.getExtras().get(key);
                    if( extra instanceof TixelDocument
                            || extra instanceof ShareVideoInfo
                            || extra instanceof TaopaiParams
                    ){
                        intent.removeExtra(key);
                    }

                }
            }
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            activity.setResult(Activity.RESULT_OK, intent);
            return intent;
        }
        return null;
    }


    @Override
    public void update(Activity activity){
        this.activity = activity;
        stack.setLastActivity(activity);
    }

    @Override
    public void destroySelf() {
        if (stack != null) {
            stack.destroy();
        }

        // Clearing the cursor makes the next call to next() locate its position again from the
        // start of the workflow.
        if (cursor != null) {
            cursor = null;
        }

        if (activity != null) {
            activity = null;
        }

        isDestroyed = true;

    }

    /**
     * Ends the flow by finishing the current page with the intent as its result and a pop-all
     * transaction queued.
     */
    public void exit(Intent intent) {
        popAll(intent);
    }

    public JSONObject getBizConfig(String key) {
        return tpConfiguration.getConfig(key);
    }

    /**
     * Recreates the stack when missing so a callback is always returned.
     */
    @Override
    public IControllerCallback getControllerCallback() {
        if (stack == null) {
            stack = new BizRouterActivityStack();
        }
        return stack.getCtrlCallback();
    }

    /**
     * The workflow key is the two strings joined, so ("video", "share") looks up "videoshare";
     * returns the first node's page URL, or an empty string when either lookup fails.
     */
    public String getEntrance(String bizType, String bizSubType) {
        String workFlowKey = bizType + bizSubType;
        TPLinkedList<WorkflowNode> workflow = workflowRepo.getWorkflow(workFlowKey);
        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> link = workflow.peekLink();
            if (link != null) {
                return link.data.pageUrl;
            }
        }
        return "";
    }

    /**
     * 获取工作流入口页面的 url，然后销毁本身
     */
    @Override
    public String getEntranceInternal(@NonNull Activity activity,String workFlowKey) {
        TPLinkedList<WorkflowNode> workflow = workflowRepo.getWorkflow(workFlowKey);
        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> link = workflow.peekLink();
            if (link != null) {
                String pageUrl = link.data.pageUrl;
                destroySelf();
                return pageUrl;
            }
        }
        destroySelf();
        return "";
    }


    @Nullable
    @Override
    public TaopaiParams getTaopaiParams() {
        try {
            return mTaopaiParams == null? null : (TaopaiParams) mTaopaiParams.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG,"clone TaopaiParams failed",e);
        }
        return null;
    }
    @Override
    public boolean hasScene() {
        return workflowRepo != null &&
                mTaopaiParams != null &&
                !TextUtils.isEmpty(mTaopaiParams.scene) &&
                workflowRepo.getWorkflow(mTaopaiParams.scene) != null;
    }

    @Override
    public void initParams(Intent intent) {
        if (intent != null &&
                intent.getData() != null) {
            this.mTaopaiParams = TaopaiParams.from(intent.getData());
        }
    }

    /**
     * True when the activity is the handler of any of the four record page URLs, the fallback
     * entrance when no scene workflow applies.
     */
    public boolean isDefaultEntrance(Activity activity) {
        if (activity == null) {
            return false;
        }
        Log.e(TAG, "go default: " + activity.getClass().getName());
        return isUrlCombineWithActivity(PageUrlConstants.VIDEO_RECORD_PAGE_URL,activity)||
        isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL,activity)||
            isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL_V1,activity)||
            isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL,activity);
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isEntranceActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (mTaopaiParams == null ||
                TextUtils.isEmpty(mTaopaiParams.scene)) {
            return isDefaultEntrance(activity);
        }

        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
        if (workflow == null) {
            return isDefaultEntrance(activity);
        }
        String startPageName = workflow.getStartNode().pageName;
        String url = WorkflowParser.page2Url(startPageName);
        return isUrlCombineWithActivity(url,activity);
    }

    @Override
    public boolean isGrapStructure() {
        return false;
    }


    /**
     * Same resolution as the stack's name match, but returns false for an empty URL or a null
     * activity.
     */
    public boolean isUrlCombineWithActivity(String url,Activity activity){
        if(!TextUtils.isEmpty(url) && activity != null){
            Uri uri = Uri.parse(url); //指定待打开的目标uri

            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setPackage(activity.getPackageName());
            it.setData(uri);
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            ResolveInfo info = packageManager.resolveActivity(it, 0);
            if (info == null){
                return false;
            }
            String activityName = activity.getClass().getName();
            return activityName.equals(info.activityInfo.name);
        }else {
            return false;
        }
    }


    public void moveCursorToNext() {
        cursor = cursor.next();
    }

    public boolean next() {
        return next(null);
    }


    /**
     * These overloads ignore the key, request code and fragment; the stored params' scene alone
     * picks the workflow.
     */
    @Override
    public boolean next(Bundle bundle, String workFlowKey) {
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle, String workFlowKey, int nextRequestCode) {
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle, String workFlowKey, int nextRequestCode, Fragment fragment) {
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle) {
        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: 1");
            return false;
        }
        if (mTaopaiParams == null) {
            Log.e(TAG, "run to next fail: 2");
            return false;
        }

        TPLinkedList<WorkflowNode> workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);

        int readCount = 100;
        if (this.cursor == null) {
            if (workflow != null) {
                this.cursor = workflow.peekLink();
            }
            if (cursor == null) {
                Log.e(TAG, "run to next fail: 3");
                return false;
            }
            if (stack != null && !TextUtils.isEmpty(cursor.data.pageUrl)) {
                while (!stack.isActivityMatchName(cursor.data.pageUrl, activity)) {
                    readCount--;
                    if (readCount == 0) {
                        Log.e(TAG, "run to next fail: 4");
                        return false;
                    }
                    cursor = cursor.next();
                    // Hitting the "end" node while searching means the current activity is not
                    // part of this workflow.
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
            String prevPageName = cursor.data.pageName;
            TPLinkedList.Link<WorkflowNode> nextLink = cursor.next();
            // No step is taken from the last link or when no next link exists.
            if (nextLink != null && cursor != workflow.getLastLink()) {
                String nextUrl = nextLink.data.pageUrl;
                String nextPageName = nextLink.data.pageName;
                // 跳转拦截
                if (interceptorEngine.check(activity, bundle,
                        prevPageName, nextPageName)) {
                    Log.e(TAG, "run to next fail: 8");
                    // A true interceptor check counts as handled: true is returned and the cursor
                    // stays put, so the same step can be retried.
                    return true;
                }

                if (TextUtils.isEmpty(nextUrl)) {
                    Log.e(TAG, "run to next fail: 9");
                    return false;
                }

                cursor = nextLink;
                Log.e(TAG, "run to next: " + cursor.data.pageName);
                // An "end" node launches no page; the accumulated result is set and the flow is
                // exited, which happens only when an activity is present to carry the result.
                if ("end".equals(cursor.data.pageUrl)) {
                    Intent finalIntent = addResult(bundle);
                    if (finalIntent != null) {
                        exit(finalIntent);
                    }
                } else {
                    if (bundle == null)
                        NavSupport.navigation(activity).forResult(2001).start(nextUrl);
                    else
                        NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(nextUrl);
                }
                return true;
            } else {
                Log.e(TAG, "run to next fail: 7");
                return false;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " + e.toString());
            return false;
        }
    }

    @Override
    public void nextTo(String nextPageUrl, Bundle bundle,String workFlowKey) {
        nextTo(nextPageUrl, bundle);
    }
    @Override
    public void nextTo(String nextPageUrl, Bundle bundle) {
        try {
            NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(nextPageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String nextPageUrl, Bundle bundle, int[] flags) {
        try {
            ITPNavAdapter adapter = NavSupport.navigation(activity).forResult(2001).putExtra(bundle);
            for (int flag : flags) {
                adapter.addFlags(flag);
            }
            adapter.start(nextPageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment,String nextPageUrl, Bundle bundle,int nextRequestCode,String workFlowKey) {
        nextTo(fragment, nextPageUrl, bundle, nextRequestCode);
    }


    @Override
    public void nextTo(Fragment fragment, String nextPageUrl, Bundle bundle,int nextRequestCode) {
        try {
            NavSupport.navigation(activity).withFragment(fragment).forResult(nextRequestCode).putExtra(bundle).start(nextPageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void nextTo(String nextPageUrl, Bundle bundle, int nextRequestCode,String workFlowKey) {
        nextTo(nextPageUrl, bundle, nextRequestCode);
    }

    @Override
    public void nextTo(String nextPageUrl, Bundle bundle, int nextRequestCode) {
        try {
            NavSupport.navigation(activity).forResult(nextRequestCode).putExtra(bundle).start(nextPageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing until both the stack and a current activity are set.
     */
    public void pop(int downstairs) {
        if(this.stack != null && this.activity != null) {
            this.stack.pop(this.activity, downstairs);
        }
    }

    @Override
    public void popAll(@Nullable Intent intent) {
        if(this.stack != null && this.activity != null) {
            this.stack.popAll(this.activity, intent);
        }
    }


    @Override
    public TaopaiParams getParams() {
        return null;
    }

    @Override
    public void updateParams(TaopaiParams params) {

    }

}
