/*
 * Builds a mirror of a DinamicX expression AST for the recorder: each supported node gets a path
 * id, a label and, for constants and variables, its name as result, and toJSON turns the tree into
 * nested maps. The root also holds a map from data parser class name to expression id, read
 * reflectively from the engine, which method nodes use to name themselves. Parents are held
 * weakly, and a counter on the root numbers method executions across the tree.
 */
package com.taobao.android.dinamicx.devtools.modules;

import androidx.collection.LongSparseArray;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.DXBranchBlockNode;
import com.taobao.android.dinamicx.expression.DXConstNode;
import com.taobao.android.dinamicx.expression.DXEventNode;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXVarNode;
import com.taobao.android.dinamicx.model.DXLongSparseArray;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DXExprNodeInfo {
    /**
     * Path id: root "0", its children "0-0" and "0-1", a grandchild "0-1-0".
     */
    String id;
    /**
     * "ParserSimpleName(exprId)" for method nodes, "ASTEvent" or "BranchBlock" for those node
     * kinds, null otherwise.
     */
    String methodId;
    int execSeq = 0;
    /**
     * Decimal hashCode of the AST node, the recorder's index key.
     */
    String astNodeUniqueId;
    ArrayList<DXExprNodeInfo> children;
    /**
     * The root's reference holds null, which is what ends queryRootNodeInfo.
     */
    WeakReference<DXExprNodeInfo> parent;

    DTASTNodeType type;
    ArrayList args;
    /**
     * Used only on the root: the next execSeq to hand out.
     */
    int treeNodeExecIdx = 0;
    /**
     * Only on the root: fully qualified parser class name to its key; a class registered under
     * several keys keeps the last in array order.
     */
    HashMap<String, Long> treeDataParserMap;
    Object result;

    WeakReference<DXRuntimeContext> context;

    /**
     * Builds the info node for dxExprNode and, recursively, its children. Returns null for a null
     * or unsupported node, and such children are left out of their parent's list. Reflection
     * failures are swallowed, leaving the root's parser map null.
     */
    static DXExprNodeInfo nodeInfoWithASTNodeWithCtxAndIsRootNodeAndParentNodeInfoAndId(DXExprNode dxExprNode, DXRuntimeContext dxRuntimeContext, boolean isRoot, DXExprNodeInfo parentInfo, String dxId) {
        if (dxExprNode == null) {
            return null;
        }
        DXExprNodeInfo dxExprNodeInfo = new DXExprNodeInfo();
        dxExprNodeInfo.astNodeUniqueId = String.format("%d",dxExprNode.hashCode());
        // The parent is linked before the method lookup below, so queryRootNodeInfo reaches the
        // root while the tree is still being built.
        dxExprNodeInfo.parent = new WeakReference<>(parentInfo);
        dxExprNodeInfo.id = dxId;
        dxExprNodeInfo.context = new WeakReference<>(dxRuntimeContext);
        if (isRoot) {
            HashMap<String, Long> treeDataParserMap = new HashMap<>();
            try {
                // the engine's parser registry is private, so it is read reflectively
                DinamicXEngine dinamicXEngine = dxRuntimeContext.getEngineContext().getEngine();
                Field parserMapField = DinamicXEngine.class.getDeclaredField("parserMap");
                parserMapField.setAccessible(true);
                LongSparseArray longSparseArray = (DXLongSparseArray) parserMapField.get(dinamicXEngine);
                for (int index = 0; index != longSparseArray.size(); ++index) {
                    Long aLong = longSparseArray.keyAt(index);
                    treeDataParserMap.put(longSparseArray.valueAt(index).getClass().getName(), aLong);
                }
                dxExprNodeInfo.treeDataParserMap = treeDataParserMap;
            } catch (Exception exception) {

            }
        }

        // A method node is named after the parser whose key equals its exprId; with no match the
        // label is e.g. "NotFound(7)".
        if (dxExprNode instanceof DXMethodNode) {
            DXExprNodeInfo rootNode = dxExprNodeInfo.queryRootNodeInfo();
            String dxHint = "NotFound";
            String dxMethodId = String.format("%s(%d)", "NotFound", dxExprNode.exprId);
            for (String dataParser : rootNode.treeDataParserMap.keySet()) {
                Long parserExprId = rootNode.treeDataParserMap.get(dataParser);
                if (parserExprId.longValue() == dxExprNode.exprId) {
                    dxHint =  dataParser.substring(dataParser.lastIndexOf('.') + 1);
                    dxMethodId = String.format("%s(%d)", dxHint, dxExprNode.exprId);
                    break;
                }
            }

            dxExprNodeInfo.methodId = dxMethodId;
            dxExprNodeInfo.type = DTASTNodeType.DTASTNodeTypeMethod;
        } else if (dxExprNode instanceof DXConstNode) {
            dxExprNodeInfo.type = DTASTNodeType.DTASTNodeTypeConst;
            dxExprNodeInfo.result = ((DXConstNode)dxExprNode).name;
        } else if (dxExprNode instanceof DXVarNode) {
            dxExprNodeInfo.type = DTASTNodeType.DTASTNodeTypeVar;
            dxExprNodeInfo.result = ((DXVarNode)dxExprNode).name;
        } else if (dxExprNode instanceof DXEventNode) {
            dxExprNodeInfo.type = DTASTNodeType.DTASTNodeTypeEvent;
            dxExprNodeInfo.methodId = "ASTEvent";
        } else if (dxExprNode instanceof DXBranchBlockNode) {
            dxExprNodeInfo.type = DTASTNodeType.DTASTNodeTypeBranchBlock;
            dxExprNodeInfo.methodId = "BranchBlock";
        } else {
            return null;
        }
        // children is assigned only when the AST node has a child list, so a leaf's stays null and
        // toJSON omits it; a list whose entries were all dropped stays empty.
        ArrayList<DXExprNodeInfo> children = new ArrayList<>();
        if (dxExprNode.children != null) {
            int childCount = dxExprNode.children.size();
            for (int idx = 0; idx != childCount; ++idx) {
                DXExprNode child = (DXExprNode)dxExprNode.children.get(idx);
                DXExprNodeInfo childNodeInfo = DXExprNodeInfo.nodeInfoWithASTNodeWithCtxAndIsRootNodeAndParentNodeInfoAndId(child, dxRuntimeContext, false, dxExprNodeInfo, String.format("%s-%d", dxId, idx));
                if (childNodeInfo != null) {
                    children.add(childNodeInfo);
                }
            }
            dxExprNodeInfo.children = children;
        }
        return dxExprNodeInfo;
    }

    /**
     * Follows parent links until one holds null; used during building and by the recorder to reach
     * the root's counter.
     */
    DXExprNodeInfo queryRootNodeInfo() {
        DXExprNodeInfo nodeInfo = this;
        while (nodeInfo.parent.get() != null) {
            nodeInfo =  nodeInfo.parent.get();
        }
        return nodeInfo;
    }

    /**
     * Produces plain maps for fastjson: type as its enum ordinal, null strings and result as "",
     * null args as an empty list, and "children" only when at least one child exists.
     */
    HashMap toJSON() {
        HashMap map = new HashMap();
        map.put("methodId",methodId != null ? methodId : "");
        map.put("type",type.ordinal());
        map.put("args", args != null ? args : new ArrayList());
        map.put("result", result != null ? result : "");
        map.put("seq",execSeq);
        map.put("id",id != null ? id : "");
        ArrayList results = new ArrayList();
        if (children != null) {
            for (DXExprNodeInfo child : children) {
                HashMap childResult = child.toJSON();
                results.add(childResult);
            }
        }
        if (results.size() > 0) {
            map.put("children", results);
        }
        return map;
    }
}
