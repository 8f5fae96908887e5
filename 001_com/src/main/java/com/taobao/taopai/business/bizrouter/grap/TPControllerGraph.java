/*
 * Drives page-to-page navigation from a workflow graph parsed from a JSON DSL, keeping a cursor on
 * the vertex of the page being shown. The constructor loads the DSL into workflowRepo. initParams
 * or updateParams supply the scene, and update must hand over the current activity before any
 * navigation. Each next call re-anchors the cursor on the live activity, asks the workflow for the
 * following vertex, runs the interceptors, and then launches, unwinds or exits. Backward moves are
 * queued as RouterTransactions, which ctrlCallback runs one activity result at a time. The nextTo
 * overloads navigate directly; those given a fromPage first try the graph when hasScene is true.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.IControllerCallback;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.PopRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.RouterTransaction;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.AssetUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.embed.NavSupport;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A Controller to support navigation between pages using directed graph.
 */
public class TPControllerGraph implements ITPControllerAdapter {
    /** tag. */
    public static final String TAG                      = "TPControllerGraph";
    /** default workflow dir. */
    public static final  String WORKFLOW_DSL_DIR_NAME    = "dsl";
    /** default workflow json. */
    public static final  String WORKFLOW_DSL            = "workflow_graph_default.json";
    /** is a live model one instance. */
    private static volatile boolean     isAlive     ;

    /** cursor point current vertex instance. */
    private Graph.Vertex<WorkflowNode> cursor             = null;
    /** action queue stack. */
    private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new ConcurrentLinkedQueue<>();
    /** flag of destroyed completely. */
    private volatile boolean isDestroyed         = true;
    /** interceptor engine. */
    private InterceptorEngine interceptorEngine;
    /** workflow parser. */
    private WorkflowParser    workflowParser;
    /** workflow repo instance. */
    private WorkflowRepo      workflowRepo;
    /** current put params. */
    private TaopaiParams mWorkParams;
    /** Current activity instance. */
    private Activity          activity;
    /** The callback for activity results. */
    private IControllerCallback ctrlCallback = new IControllerCallback() {
        // Steps the cursor back to the workflow's previous vertex for this activity, then hands
        // the result to the oldest pending transaction. If no previous vertex is found, it returns
        // without touching the queue.
        private void realExec(int resultCode, int requestCode, Intent data, Activity activity)
        {
            if (cursor != null) {
                Workflow workflow = workflowRepo.getWorkflow(mWorkParams.scene);
                cursor = workflow.getPrevious(cursor, activity);
                if (null == cursor) {
                    Log.e(TAG, "can not find previous cursor");
                    return;
                }
                if (cursor.data != null && cursor.data.pageName != null)
                {
                    Log.e(TAG, "back to previous: " + cursor.data.pageName);
                }
            }

            if (transactionQueue.isEmpty()) {
                Log.e(TAG, "transactionQueue empty");
                return;
            }

            // A transaction stays at the head across several results until isFinished reports
            // true, so one queued pop can act on a series of finishing activities.
            RouterTransaction transaction = transactionQueue.peek();
            if (transaction == null) {
                return;
            }
            transaction.execute(resultCode, requestCode, data, activity);

            if (transaction.isFinished()) {
                transactionQueue.poll();
            }

            // Checked after the transaction has run, so the last pop completes before the
            // controller is destroyed and the shared instance released.
            if (isEntranceActivity(activity)) {
                Log.e(TAG, "is entrance activity, destroy");
                destroySelf();
                TPControllerInstance.relase();
            }
        }

        @Override
        public void onOnActivityResult(int resultCode, int requestCode, Intent data, Activity activity) {
            realExec(resultCode, requestCode, data, activity);
        }

        @Override
        public void onOnNewIntent(Intent data, Activity activity) {
        }
    };

    /**Whether a controller instance is alive.*/
    public static boolean alived() {
        // Static, so it reflects whichever instance last ran the constructor or destroySelf.
        return isAlive;
    }

    // -------------------------public ITPControllerAdapter api:start-------------------------------------------

    /**
     * Init router object.
     * @param ctx Current activity.
     */
    public TPControllerGraph(Activity ctx) {
        // Set before init, so it is true even when no DSL loads and isDestroyed stays true.
        isAlive = true;
        init(ctx);
    }

    @Override
    public void initParams(Intent intent) {
        // Without a data URI, the previous parameters are kept.
        if (intent != null && intent.getData() != null) {
            mWorkParams = TaopaiParams.from(intent.getData());
        }
    }

    @Override
    public void update(Activity activity) {
        // This activity is used by next, nextTo, exit and initCursor, so it must be set before
        // they are called.
        this.activity = activity;
    }

    @Override
    public IControllerCallback getControllerCallback() {
        return ctrlCallback;
    }

    @Override
    public void destroySelf() {
        // Clears queued transactions and drops the params, activity and cursor. workflowRepo is
        // kept.
        if (transactionQueue != null) {
            transactionQueue.clear();
        }

        if (mWorkParams != null) {
            mWorkParams = null;
        }

        if (activity != null) {
            activity = null;
        }

        if (cursor != null) {
            cursor = null;
        }

        isDestroyed = true;
        isAlive = false;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public String getEntranceInternal(@NonNull Activity shootEntranceActivity, String scene) {
        // Returns the page URL of the vertex after the head. It is empty when the scene has no
        // workflow or fewer than two sorted vertices. The controller is destroyed either way.
        String url = "";
        Graph workflow = workflowRepo.getWorkflow(scene);
        if (workflow != null) {
            Graph.Vertex vertex = workflow.peekLink();
            if (vertex != null) {
                url = ((WorkflowNode) vertex.data).pageUrl;
            }
        }
        destroySelf();
        return url;
    }

    @Override
    public TaopaiParams getParams() {
        return mWorkParams;
    }

    @Override
    public void updateParams(TaopaiParams params) {
        if (params == null) {
            return;
        }
        // New parameters also discard every pending transaction; a null argument changes nothing.
        this.mWorkParams = params;
        if (this.transactionQueue != null) {
            this.transactionQueue.clear();
        }
    }

    @Override
    public boolean isGrapStructure() {
        return true;
    }

    @Override
    public boolean hasScene() {
        boolean hasScene = true;
        // True only when a repo exists, the params carry a non-empty scene, and the repo has a
        // workflow for that scene.
        if (null == workflowRepo || mWorkParams == null ||
                TextUtils.isEmpty(mWorkParams.scene)) {
            hasScene = false;
        } else {
            if (workflowRepo.getWorkflow(mWorkParams.scene) == null) {
                hasScene = false;
            }
        }
        return hasScene;
    }

    @Override
    public void popAll(Intent data) {
        popAll(activity, data);
    }

    @Override
    public boolean isEntranceActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (mWorkParams == null || TextUtils.isEmpty(mWorkParams.scene)) {
            return false;
        }
        Workflow workflow = workflowRepo.getWorkflow(mWorkParams.scene);
        if (workflow == null) {
            return false;
        }

        Graph.Vertex<WorkflowNode> peek = workflow.peekLink();
        // The activity is the entrance when it is the class that resolves the URL built from the
        // name of the vertex after the head.
        if (WorkUtils.isActivityMatchName(WorkflowParser.page2Url(peek.data.pageName), activity)) {
            return true;
        }
        return false;
    }

    private void exit(Bundle bundle) {
        if (activity != null) {
            // The bundle's extras are merged into the activity's own intent, which becomes the
            // result data for popAll.
            Intent data = activity.getIntent();
            if (bundle != null) {
                data.putExtras(bundle);
            }
            popAll(activity, data);
        }
    }

    public void destroy() {
    }

    /**Go to the next page of the workflow.*/
    public boolean next() {
        // The short overloads default to request code 2001 and an empty selector, which is passed
        // on to workflow.getNext.
        return next(null, "", 2001);
    }

    @Override
    public boolean next(Bundle bundle) {
        return next(bundle, "", 2001);
    }

    public boolean next(String toPage) {
        return next(null, toPage, 2001);
    }

    @Override
    public boolean next(Bundle bundle, String fromPage) {
        return next(bundle, fromPage, 2001);
    }

    public boolean next(String fromPage, int requestCode) {
        return next(null, fromPage, requestCode);
    }

    @Override
    public boolean next(Bundle bundle, String toPage, int requestCode) {
        return next(bundle, toPage, requestCode, null);
    }

    /**
     * Returns false when the repo, params or scene workflow is missing, when the cursor cannot be
     * matched to the current activity, when there is no next vertex, when the next URL is empty,
     * or when any step inside the try throws.
     */
    @Override
    public boolean next(Bundle bundle, String toPage, int requestCode, Fragment fragment) {
        Workflow workflow;
        String nextUrl;
        String fromPage;
        String virtualblock;
        Graph.Vertex<WorkflowNode> next;

        Log.e(TAG,"---------->new WorkFlow");
        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: workflowRepo");
            return false;
        }
        if (mWorkParams == null) {
            Log.e(TAG, "run to next fail: params ");
            return false;
        }

        workflow = workflowRepo.getWorkflow(mWorkParams.scene);
        if (workflow == null) {
            Log.e(TAG, "run to next fail: workflow");
            return false;
        }
        // The cursor is rebuilt from the shown activity on every call rather than carried over
        // from the previous call.
        if (!initCursor(workflow)) {
            return false;
        }
        //run
        try {
            // Read before the cursor moves; it is the source page given to the interceptors and to
            // getFlag.
            fromPage = cursor.data.pageName;
            next = workflow.getNext(cursor, toPage);  //get next vertex
            if (null == next) {
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
            nextUrl = next.data.pageUrl;
            virtualblock = next.data.pageName;
            //先拦截，在执行
            if (interceptorEngine.check(activity, bundle, fromPage, virtualblock))
            {
                // When the check returns true, no page is opened, yet next still reports success.
                Log.e(TAG, "run to next fail: 8");
                return true;
            }
            if (TextUtils.isEmpty(nextUrl)) {
                Log.e(TAG, "run to next fail: 9");
                return false;
            }


            // The literal URL end closes the whole flow through exit instead of opening a page.
            if ("end".equals(next.data.pageUrl)) {
                exit(bundle);
            } else {
                String pageFlag = workflow.getFlag(fromPage, virtualblock);
                // An unWind flag pops back instead of launching. hasPath gives the number of pages
                // to finish. The cursor stays put, and the result callback steps it back.
                if (pageFlag.equals("unWind"))
                {
                    int hasPath = workflow.hasPath(cursor, next);
                    pop(bundle, activity, hasPath);
                }
                else
                {
                    // Launched before the cursor moves, because launchActivity reads the flag of
                    // the page being left.
                    launchActivity(bundle, nextUrl, requestCode, fragment);
                    cursor = next;
                    Log.e(TAG, "run to next: " + cursor.data.pageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " + e.toString());
            return false;
        }

        return true;
    }

    @Override
    public void nextTo(String targetPkg, Bundle bundle) {
        try {
            // Navigates outside the graph with request code 2001. Any exception is printed and
            // swallowed.
            NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(targetPkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String targetPkg, Bundle bundle, String fromPage) {
        // Uses the graph when the scene has a workflow and otherwise opens targetPkg directly. The
        // boolean from next is discarded.
        if (hasScene()) {
            next(bundle, fromPage);
        } else {
            nextTo(targetPkg, bundle);
        }
    }


    @Override
    public void nextTo(String targetPkg, Bundle bundle, int requestCode) {
        try {
            NavSupport.navigation(activity).forResult(requestCode).putExtra(bundle).start(targetPkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String targetPkg, Bundle bundle, int requestCode, String fromPage) {
        if (hasScene()) {
            next(bundle, fromPage, requestCode);
        } else {
            nextTo(targetPkg, bundle, requestCode);
        }
    }

    @Override
    public void nextTo(String targetPkg, Bundle bundle, int[] flags) {
        // Every flag is added to the same navigation builder before start.
        try {
            ITPNavAdapter navAdapter =  NavSupport.navigation(activity).forResult(2001).putExtra(bundle);
            for (int flag : flags) {
                navAdapter.addFlags(flag);
            }
            navAdapter.start(targetPkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String targetPkg, Bundle bundle, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(bundle)
                    .start(targetPkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String targetPkg, Bundle bundle, int requestCode, String fromPage) {
        if (hasScene()) {
            next(bundle, fromPage, requestCode, fragment);
        } else {
            nextTo(fragment, targetPkg, bundle, requestCode);
        }
    }

    public void pop(Bundle bundle, Activity activity, int count) {
        // The current activity always finishes here, so only count - 1 further pops are queued.
        // For example, count 3 finishes this page and queues PopRouterTransaction(2) for the
        // callback; a count of 1 or less queues nothing.
        if (count > 1) {
            PopRouterTransaction transaction =new PopRouterTransaction(count - 1);
            transactionQueue.add(transaction);
        }
        Intent data = activity.getIntent();
        if (bundle != null) {
            data.putExtras(bundle);
        }
        // The previous activity receives RESULT_OK with this intent, including the bundle's
        // extras.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void popAll(Activity activity, Intent data) {
        Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
        // The result is set before finishing so the activity below gets RESULT_OK with this data.
        activity.setResult(Activity.RESULT_OK, data);

        // No transaction is queued for the entrance activity. For any other activity, a
        // PopAllRouterTransaction waits in the queue for the result callback to run on the
        // activities beneath it.
        if (isEntranceActivity(activity)) {
            Log.e(TAG, "is entrance activity, destroy");
            destroy();
        } else {

            RouterTransaction transaction =new PopAllRouterTransaction();
            transactionQueue.add(transaction);
        }

        activity.finish();
    }


    // -------------------------private method:start-------------------------------------------
    /**
     * Init something.
     * @param ctx Current activity.
     */
    private void init(Activity ctx) {
        interceptorEngine = new InterceptorEngine();
        workflowParser = new WorkflowParser();

        // The DSL from OrangeUtil takes precedence; the asset dsl/workflow_graph_default.json is
        // read only when that DSL is empty.
        String json = OrangeUtil.getNewWorkFlowDsl();

        if (TextUtils.isEmpty(json)) {
            try {
                json = AssetUtil.getString(ctx.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + WORKFLOW_DSL);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no DSL at all, workflowRepo stays null and isDestroyed stays true, so next returns
        // false and hasScene reports false.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        /** Parse workflow json to workflow instance.*/
        workflowRepo = workflowParser.parse(json);
        isDestroyed = false;
    }

    /** init next cursor point.*/
    private boolean initCursor(Workflow workflow) {

        if (null != workflow) {
            // Always restarts from the vertex after the head, then walks vertexList forward until
            // a vertex's URL resolves to the current activity.
            cursor = workflow.peekLink();
        }
        if (cursor == null) {
            Log.e(TAG, "run to next fail: 3");
            return false;
        }

        // Caps the walk: the 100th mismatch returns false, so at most 99 advances are tried.
        int wait = 100;
        while (!WorkUtils.isActivityMatchName(cursor.data.pageUrl, activity)) {
            if (--wait == 0) {
                Log.e(TAG, "run to next fail: 4");
                return false;
            }
            cursor = workflow.getNext(cursor.name);
            if (cursor == null) {
                Log.e(TAG, "run to next fail: 5");
                return false;
            }
        }
        workflow.addPathNode(cursor);       //将cursor对应的结点存入一条线性表中

        return true;
    }

    /** launch the next one activity.*/
    private void launchActivity(Bundle bundle, String nextUrl, int requestCode, Fragment fragment) {
        // Tests the flag of the page being left, since the cursor has not moved yet. newFlag
        // starts the page without forResult, so no result returns to this activity; otherwise
        // requestCode is used.
        if (cursor.data.pageFlag.equals("newFlag"))
        {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .putExtra(bundle)
                    .start(nextUrl);

        }
        else
        {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(bundle)
                    .start(nextUrl);
        }
    }

}
