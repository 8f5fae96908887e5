package com.taobao.android.dinamicx;

import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Renders a widget tree again for a state change, through the simple render flow.
 */
public class DXStateRenderPipeline extends DXRenderPipeline {

    private final int pipelineType;
    private final String pipelineId;

    public DXStateRenderPipeline(DXEngineContext engineContext, int pipelineType, String pipelineId) {
        super(engineContext);
        this.pipelineType = pipelineType;
        this.pipelineId = pipelineId;
    }

    public String getPipelineId() {
        return pipelineId;
    }

    public int getPipelineType() {
        return pipelineType;
    }

    /**
     * Runs the stages from one to the other over the tree, with the root view given (or the root
     * view of the runtime context).
     */
    public View renderWidgetNode(DXWidgetNode rootNode, DXWidgetNode targetNode, View rootView, DXRuntimeContext runtimeContext,
                                 int stageFrom, int stageTo, int widthSpec, int heightSpec, int pipelineMode) {
        if (rootView == null && runtimeContext != null) {
            rootView = runtimeContext.getRootView();
        }
        DXStateRenderPipelineSimpleFlow flow = new DXStateRenderPipelineSimpleFlow();
        flow.setUp(targetNode != null ? targetNode : rootNode, runtimeContext, rootView, widthSpec, heightSpec, pipelineMode);
        flow.run(stageFrom, stageTo);
        return flow.getRootView();
    }
}
