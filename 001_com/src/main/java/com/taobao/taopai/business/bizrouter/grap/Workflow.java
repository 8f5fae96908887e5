/*
 * Models one business flow as a graph of page vertices plus the ordered path of vertices actually
 * visited. Builder fills and sorts the graph, setWorkflowBean attaches the JSON model that getFlag
 * reads, and hasPath reads the path kept by addPathNode to count pages to drop when stepping back.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * flow graph to describe business
 */
public class Workflow extends Graph<WorkflowNode> {
    private List<Vertex<WorkflowNode>> mVertexPathList;
    private WorkFlowData.WorkflowsBean mWorkflowBean;

    public Workflow() {
        mVertexPathList = new LinkedList<>();
    }

    /**
     * Revisiting a vertex trims the path to just before its first occurrence, so it holds no
     * duplicates; e.g. [A, B, C] plus B drops C and B, then appends B, giving [A, B].
     */
    public void addPathNode(Vertex vertex) {
        if (mVertexPathList.contains(vertex)) {
            while (mVertexPathList.contains(vertex)) {
                mVertexPathList.remove(mVertexPathList.size() - 1);
            }
        }
        mVertexPathList.add(vertex);
    }

    /**
     * Compares actionName with each action's destination, not its name, and returns that action's
     * kind, or "" if none matches; setWorkflowBean must have been called first.
     */
    public String getFlag(String pageName, String actionName) {

        List<WorkFlowData.WorkflowsBean.PagesBean> pages = mWorkflowBean.getPages();
        for (WorkFlowData.WorkflowsBean.PagesBean pageBean : pages) {
            if (pageBean.getName().equals(pageName)) {
                List<WorkFlowData.WorkflowsBean.PagesBean.ActionsBean> actions = pageBean.getActions();
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean action : actions) {
                    if (actionName.equals(action.getDestination())) {
                        return action.getKind();
                    }
                }

            }
        }
        return "";
    }

    public Vertex<WorkflowNode> getNext(Vertex vertex, String data) {
        return getNext(vertex.name, data);
    }

    /**
     * Finds the previous vertex whose page url matches the given activity.
     */
    public Vertex<WorkflowNode> getPrevious(Vertex vertex, Activity activity) {
        // Returns the first predecessor, in the graph's order, whose non-empty page URL matches
        // the activity; predecessors without data or URL are skipped, and null means no match.
        List<Vertex> prevList = getPrevious(vertex.name);
        if (prevList != null) {
            for (Vertex<WorkflowNode> next : prevList) {
                WorkflowNode nodeInfo = next.data;
                if (nodeInfo != null && (!TextUtils.isEmpty(nodeInfo.pageUrl))) {
                    // if this meaningful node
                    if (WorkUtils.isActivityMatchName(next.data.pageUrl, activity)) {
                        return next;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param caller current vertex
     * @param dest   which you want step back to
     * @return number to abandon
     */
    public int hasPath(Vertex caller, Vertex dest) {
        // Counts entries removed from a copy of the path until dest is gone, so dest itself
        // counts: for [A, B, C, D] and dest B it removes D, C, B and returns 3. Returns 0 if dest
        // was never visited or BFSTraverse finds nothing from dest to caller.
        if (mVertexPathList.contains(dest)) {
            if (BFSTraverse(dest.name, caller.name).size() > 0) {
                List<Vertex<WorkflowNode>> previousPageList = new ArrayList<>();
                previousPageList.addAll(mVertexPathList);
                int number = 0;
                while (previousPageList.contains(dest)) {
                    previousPageList.remove(previousPageList.size() - 1);
                    number++;
                }
                return number;
            }
        }
        return 0;
    }

    public void setWorkflowBean(WorkFlowData.WorkflowsBean workflowBean) {
        mWorkflowBean = workflowBean;
    }

    public static final class Builder {

        private Workflow workflow;

        public Builder() {
            this.workflow = new Workflow();
        }

        public Builder addEdges(List<String[]> edges) {
            for (String[] tuple : edges) {
                // Each tuple is {source page, destination page, action name}, as the parser builds
                // it.
                workflow.insertEdge(tuple[0], tuple[1], tuple[2]);
            }
            return this;
        }

        public Builder addVertexs(HashSet<String> vertexs) {
            for (String v : vertexs) {
                WorkflowNode nodeInfo = new WorkflowNode();
                nodeInfo.pageName = v;
                nodeInfo.pageUrl = WorkflowParser.getPageUrlByName(v);
                workflow.insertVertex(v, nodeInfo);
            }
            return this;
        }

        public Workflow build() {
            workflow.topoSort();
            return workflow;
        }
    }
}
