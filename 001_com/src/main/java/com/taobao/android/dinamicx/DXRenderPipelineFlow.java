/*
 * setUp stores the tree, runtime context, root view and specs; run then walks stage numbers
 * upward. For each stage, run calls a do-hook that wraps the overridable on-hook in will/did
 * listener calls and stores the result in a field the next stage reads. Load through layout pass
 * widgetNode along, flatten and diff pass flattenWidgetNode, and render stores its view as the
 * root view. The default on-hooks return what they receive, so a subclass overrides only the
 * stages it changes.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * The stages of one render: load, parse, measure, layout, flatten, diff and render. Each stage
 * hook returns the tree for the next; a null ends the run.
 */
public abstract class DXRenderPipelineFlow {

    public static final int STAGE_LOAD = 1;
    public static final int STAGE_PARSE = 2;
    public static final int STAGE_MEASURE = 3;
    public static final int STAGE_LAYOUT = 4;
    public static final int STAGE_FLATTEN = 5;
    public static final int STAGE_DIFF = 6;
    public static final int STAGE_RENDER = 7;

    /**
     * The tree from load through layout. Each of those stages overwrites it with its hook's
     * result, so a null result also clears it.
     */
    protected DXWidgetNode widgetNode;
    /**
     * Output of flatten, which diff reads and rewrites. widgetNode keeps the laid-out tree.
     */
    protected DXWidgetNode flattenWidgetNode;
    protected int widthSpec;
    protected int heightSpec;
    /**
     * Stored by setUp; nothing in this class reads it.
     */
    protected int pipelineMode;
    protected DXRuntimeContext runtimeContext;
    private View rootView;
    /**
     * Optional. Every do-hook checks it for null, so a flow made without a listener runs without
     * callbacks.
     */
    protected RenderPipelineFlowListener flowListener;

    public DXRenderPipelineFlow() {
    }

    public DXRenderPipelineFlow(RenderPipelineFlowListener listener) {
        this.flowListener = listener;
    }

    /** Sets what the run works on. */
    public void setUp(DXWidgetNode widgetNode, DXRuntimeContext runtimeContext, View rootView, int widthSpec, int heightSpec, int pipelineMode) {
        this.widgetNode = widgetNode;
        this.runtimeContext = runtimeContext;
        setRootView(rootView);
        this.widthSpec = widthSpec;
        this.heightSpec = heightSpec;
        this.pipelineMode = pipelineMode;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void run(int stageFrom, int stageTo) {
        run(stageFrom, stageTo, null);
    }

    /** Runs the stages from one to the other, stopping when a stage gives nothing. */
    public void run(int stageFrom, int stageTo, DXRenderOptions options) {
        // Both ends are inclusive: run(3, 4) does measure then layout. When stageFrom is greater
        // than stageTo, nothing runs.
        for (int stage = stageFrom; stage <= stageTo; stage++) {
            // Cancellation is checked before each stage, not inside one, so a stage that has
            // started still finishes.
            if (options != null && options.isCanceled()) {
                return;
            }
            Object out;
            switch (stage) {
                // Stage 0 is handled as load.
                case 0:
                case STAGE_LOAD:
                    out = doLoad();
                    break;
                case STAGE_PARSE:
                    out = doParse();
                    break;
                case STAGE_MEASURE:
                    out = doMeasure();
                    break;
                case STAGE_LAYOUT:
                    out = doLayout();
                    break;
                case STAGE_FLATTEN:
                    out = doFlatten();
                    break;
                case STAGE_DIFF:
                    out = doDiff();
                    break;
                case STAGE_RENDER:
                    out = doRender();
                    break;
                // Numbers past the known stages give a non-null placeholder, so they are passed
                // over without ending the run.
                default:
                    out = Boolean.TRUE;
                    break;
            }
            // A null result stops the loop. Later stages don't run, and fields set by earlier
            // stages keep their values.
            if (out == null) {
                return;
            }
        }
    }

    protected DXWidgetNode doLoad() {
        if (flowListener != null) flowListener.renderWillLoad();
        widgetNode = onLoad();
        if (flowListener != null) flowListener.renderDidLoad();
        return widgetNode;
    }

    protected DXWidgetNode doParse() {
        if (flowListener != null) flowListener.renderWillParse();
        widgetNode = onParse();
        if (flowListener != null) flowListener.renderDidParse();
        return widgetNode;
    }

    protected DXWidgetNode doMeasure() {
        if (flowListener != null) flowListener.renderWillMeasure();
        widgetNode = onMeasure();
        if (flowListener != null) flowListener.renderDidMeasure();
        return widgetNode;
    }

    protected DXWidgetNode doLayout() {
        if (flowListener != null) flowListener.renderWillLayout();
        widgetNode = onLayout();
        if (flowListener != null) flowListener.renderDidLayout();
        return widgetNode;
    }

    protected DXWidgetNode doFlatten() {
        if (flowListener != null) flowListener.renderWillFlatten();
        flattenWidgetNode = onFlatten();
        if (flowListener != null) flowListener.renderDidFlatten();
        return flattenWidgetNode;
    }

    protected DXWidgetNode doDiff() {
        if (flowListener != null) flowListener.renderWillDiff();
        flattenWidgetNode = onDiff();
        if (flowListener != null) flowListener.renderDidDiff();
        return flattenWidgetNode;
    }

    protected View doRender() {
        if (flowListener != null) flowListener.renderWillRender();
        View view = onRender();
        // The rendered view becomes the root view before the did-render callback, so the listener
        // already sees it through getRootView.
        setRootView(view);
        if (flowListener != null) flowListener.renderDidRender();
        return view;
    }

    protected DXWidgetNode onLoad() {
        return widgetNode;
    }

    protected DXWidgetNode onParse() {
        return widgetNode;
    }

    protected DXWidgetNode onMeasure() {
        return widgetNode;
    }

    protected DXWidgetNode onLayout() {
        return widgetNode;
    }

    protected DXWidgetNode onFlatten() {
        return widgetNode;
    }

    /**
     * The default diff keeps the flattened tree. If flatten has not run in this flow, the field is
     * null and the run ends here.
     */
    protected DXWidgetNode onDiff() {
        return flattenWidgetNode;
    }

    /**
     * The default render returns the root view that setUp stored, so without an override the root
     * view stays the same.
     */
    protected View onRender() {
        return getRootView();
    }

    /** Hears the stages of a run start and end. */
    public interface RenderPipelineFlowListener {
        void renderWillLoad();

        void renderDidLoad();

        void renderWillParse();

        void renderDidParse();

        void renderWillMeasure();

        void renderDidMeasure();

        void renderWillLayout();

        void renderDidLayout();

        void renderWillFlatten();

        void renderDidFlatten();

        void renderWillDiff();

        void renderDidDiff();

        void renderWillRender();

        void renderDidRender();
    }
}
