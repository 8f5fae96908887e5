/*
 * Records how DinamicX expression trees are evaluated and sends each finished run to the devtools
 * session as an "Expr.addExecRecord" message. Before an AST runs, a DXExprNodeInfo tree is built
 * for it and each node is indexed by its AST node's hashCode string. The method-evaluation hooks
 * then fill in arguments, execution order and results. The after-execute hook serialises the tree
 * with widget, template and data context and removes its index entries. setupSession must have run
 * before a recorded AST finishes.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IExprRecorderProtocol;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DXDevToolsExprRecorder implements IExprRecorderProtocol, Application.ActivityLifecycleCallbacks {
    private static volatile DXDevToolsExprRecorder instance;

    /**
     * Lazy singleton with double-checked locking; volatile lets the unlocked first check see only
     * a fully built instance.
     */
    public static DXDevToolsExprRecorder getInstance() {
        if (instance == null) {
            synchronized (DXDevToolsExprRecorder.class) {
                if (instance == null) {
                    instance = new DXDevToolsExprRecorder();
                }
            }
        }
        return instance;
    }

    private ObjectMapper mObjectMapper;

    private boolean isEnable;
    private String templateFilter;
    /**
     * Decimal hashCode of each AST node in a run being recorded, mapped to its info node; filled
     * before execution, emptied after. Nodes with equal hashCodes share one entry, the later one
     * winning.
     */
    private HashMap<String, DXExprNodeInfo> astNodeExprNodeInfoDict;
    /**
     * Counts started recordings; its value at send time becomes the record's "id", so the first is
     * "1".
     */
    private int curRecordIdx = 0;
    private SimpleSession mSessionHolder;
    /**
     * Last resumed activity, cleared when it stops; only runtime contexts whose Context is this
     * activity are recorded.
     */
    private Activity curActiveContext;

    /**
     * Activity callbacks are registered only when the engine's application context is an
     * Application, since only then is curActiveContext kept current.
     */
    public DXDevToolsExprRecorder() {
        astNodeExprNodeInfoDict = new HashMap<String, DXExprNodeInfo>();
        mObjectMapper = new ObjectMapper();
        Context context = DinamicXEngine.getApplicationContext();
        if (context instanceof Application) {
            ((Application)context).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * A null or empty templateName records every template; otherwise only templates with exactly
     * that name.
     */
    void enableExprRecorder(boolean enable,String templateName) {
        this.isEnable = enable;
        this.templateFilter = templateName;
    }

    boolean isExprRecorderEnable() {
        return this.isEnable;
    }

    /**
     * Gate used by all four hooks. The context must belong to the resumed activity and carry a
     * named template item. With filter "cart", a template named "cart" is recorded and "cart2" is
     * not; with filter "", both are.
     */
    boolean isExprRecorderEnableForContext(DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext.getContext() != curActiveContext) {
            return false;
        }
        if (!isExprRecorderEnable()) {
            return false;
        }
        if (dxRuntimeContext == null) {
            return false;
        }
        if (dxRuntimeContext.getDxTemplateItem() == null) {
            return false;
        }

        if (dxRuntimeContext.getDxTemplateItem().name == null) {
            return false;
        }

        if (templateFilter != null && templateFilter.length() != 0 && !templateFilter.equals(dxRuntimeContext.getDxTemplateItem().name)) {
            return false;
        }
        return true;
    }

    @Override
    public void doAfterEvaluateMethodWithResult(DXExprNode dxExprNode, Object result, DXRuntimeContext dxRuntimeContext) {
        if (!isExprRecorderEnableForContext(dxRuntimeContext)) {
            return;
        }
        // Nodes not indexed before execution, such as those of unrecorded ASTs or types
        // DXExprNodeInfo drops, are ignored.
        DXExprNodeInfo dxExprNodeInfo = astNodeExprNodeInfoDict.get(String.format("%d", dxExprNode.hashCode()));
        if (dxExprNodeInfo == null) {
            return;
        }
        dxExprNodeInfo.result = result;
    }

    @Override
    public void doAfterExecuteASTWithEventAndContext(DXExprNode dxExprNode, Object o, DXRuntimeContext dxRuntimeContext) {
        if (!isExprRecorderEnableForContext(dxRuntimeContext)) {
            return;
        }
        String uniqueID = String.format("%d", dxExprNode.hashCode());
        DXExprNodeInfo dxExprNodeInfo =astNodeExprNodeInfoDict.get(uniqueID);

        // Only an AST whose root was indexed before it ran produces a record.
        if (dxExprNodeInfo != null) {
            DXWidgetNode dxWidgetNode = dxRuntimeContext.getWidgetNode();
            Map map = new HashMap();
            map.put("id", String.format("%d",curRecordIdx));

            Map templateItemDic = new HashMap();
            templateItemDic.put("name",dxRuntimeContext.getDxTemplateItem().name != null ? dxRuntimeContext.getDxTemplateItem().name : "");
            templateItemDic.put("version",String.format("%d", dxRuntimeContext.getDxTemplateItem().version));
            map.put("templateItem", templateItemDic);
            // Keeps the simple class name, e.g. "com.x.FooWidgetNode" becomes "FooWidgetNode".
            String widgetType = dxWidgetNode.getClass().getName();
            widgetType = widgetType.substring(widgetType.lastIndexOf('.') + 1);
            map.put("widgetType",widgetType);
            map.put("uniqueObjId", String.format("%d",dxWidgetNode.hashCode()));

            Map contextDic = new HashMap();
            // Missing data or subdata is sent as an empty map, so both keys are always present.
            contextDic.put("data", dxRuntimeContext.getData() != null ? dxRuntimeContext.getData(): new HashMap());
            contextDic.put("subdata", dxRuntimeContext.getSubData() != null ? dxRuntimeContext.getSubData(): new HashMap());
            map.put("context", contextDic);

            map.put("rootNode", dxExprNodeInfo.toJSON());

            // Shaped as a method name plus the record as params, serialised by fastjson.
            HashMap<String, Object> rpcParams = new HashMap<>();
            rpcParams.put("method", String.format("Expr.addExecRecord"));
            rpcParams.put("params",map);

            mSessionHolder.sendText(JSON.toJSONString(rpcParams));
            // Removing the whole tree after sending means the next run of the same AST gets a
            // fresh info tree instead of this run's values.
            removeExprNodeInfoForAllNodesOfRootNodeInfo(dxExprNodeInfo);
        }
    }

    @Override
    public void doBeforeEvaluateMethodWithDataOarserAndArgsAndContext(DXExprNode dxExprNode, IDXDataParser dataParser, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (!isExprRecorderEnableForContext(dxRuntimeContext)) {
            return;
        }
        DXExprNodeInfo dxExprNodeInfo = astNodeExprNodeInfoDict.get(String.format("%d", dxExprNode.hashCode()));
        if (dxExprNodeInfo == null) {
            return;
        }
        // execSeq comes from a counter on the root, so the methods of one run are numbered 0, 1, 2
        // in evaluation order.
        DXExprNodeInfo rootNode = dxExprNodeInfo.queryRootNodeInfo();
        dxExprNodeInfo.args = new ArrayList(Arrays.asList(args));
        dxExprNodeInfo.execSeq = rootNode.treeNodeExecIdx++;
    }

    @Override
    public void doBeforeExecuteASTWithEventAndContext(DXExprNode node, Object o, DXRuntimeContext dxRuntimeContext) {
        if (!isExprRecorderEnableForContext(dxRuntimeContext)) {
            return;
        }
        // Incremented before building, so an AST whose root info turns out null still advances the
        // id.
        curRecordIdx += 1;
        // The root gets path id "0" and no parent; child ids extend it.
        DXExprNodeInfo dxExprNodeInfo = DXExprNodeInfo.nodeInfoWithASTNodeWithCtxAndIsRootNodeAndParentNodeInfoAndId(node , dxRuntimeContext, true, null, "0");
        if (dxExprNodeInfo != null) {
            setupExprNodeInfoForAllNodesOfRootNodeInfo(dxExprNodeInfo);
        }
    }

    /**
     * Recursively removes a node and its descendants from the index, skipping nodes without an id.
     */
    void removeExprNodeInfoForAllNodesOfRootNodeInfo(DXExprNodeInfo dxExprNodeInfo) {
        if (dxExprNodeInfo != null && dxExprNodeInfo.astNodeUniqueId != null) {
            astNodeExprNodeInfoDict.remove(dxExprNodeInfo.astNodeUniqueId);
            if (dxExprNodeInfo.children == null) {
                return;
            }
            for (DXExprNodeInfo child : dxExprNodeInfo.children) {
                removeExprNodeInfoForAllNodesOfRootNodeInfo(child);
            }
        }
    }

    /**
     * Counterpart that indexes a node and every descendant by astNodeUniqueId.
     */
    void setupExprNodeInfoForAllNodesOfRootNodeInfo(DXExprNodeInfo dxExprNodeInfo) {
        if (dxExprNodeInfo != null && dxExprNodeInfo.astNodeUniqueId != null) {
            astNodeExprNodeInfoDict.put(dxExprNodeInfo.astNodeUniqueId,dxExprNodeInfo);
            if (dxExprNodeInfo.children == null) {
                return;
            }
            for (DXExprNodeInfo child : dxExprNodeInfo.children) {
                setupExprNodeInfoForAllNodesOfRootNodeInfo(child);
            }
        }
    }

    public void setupSession(SimpleSession sessionHolder) {
        this.mSessionHolder = sessionHolder;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Cleared only if the stopped activity is the current one, because Android resumes the next
     * activity before the previous one stops, and that next one must stay current.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == curActiveContext) {
            curActiveContext = null;
        }
    }



    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        curActiveContext = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
