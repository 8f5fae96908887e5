/*
 * Does the work for each stage: parsing through a template parser or a parser dispatcher, then
 * measuring, laying out and flattening through a layout manager, and rendering through a render
 * manager. Load is inherited and returns the stored widgetNode, and every hook does nothing unless
 * widgetNode and runtimeContext are already set. Diff yields null when no root view exists, which
 * stops run before render.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxv4common.dispatcher.DXParserDispatcher;

/**
 * 渲染Pipeline流程的管理过程。
 * 规范按照parser load parse -> layout measure -> layout layout -> layout flatten -> layout diff -> render 进行executor的工作。
 * 子管理器的管理行为在manager中进行
 */
public class DXStateRenderPipelineSimpleFlow extends DXRenderPipelineFlow {

  protected DXWidgetNodeParser dxTemplateParser = new DXWidgetNodeParser();

  protected DXLayoutManager dxLayoutManager = new DXLayoutManager();

  protected DXStateRenderManager dxRenderManager = new DXStateRenderManager();


  DXParserDispatcher dxParserDispatcher = new DXParserDispatcher(null, dxTemplateParser);


  public DXStateRenderPipelineSimpleFlow() {
  }

  public DXStateRenderPipelineSimpleFlow(RenderPipelineFlowListener dxRenderPipelineFlowListener) {
    super(dxRenderPipelineFlowListener);
  }

  @Override
  protected DXWidgetNode onParse() {
    if (widgetNode != null && runtimeContext != null) {
      // size mode
      if(pipelineMode == 1){
        dxTemplateParser.parseInMeasure(widgetNode);
      }else{
        dxParserDispatcher.parseWTSimplePipeline(widgetNode, widgetNode.getDXRuntimeContext());
      }
    }
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onMeasure() {
    if(widgetNode != null && runtimeContext != null){
      this.dxLayoutManager.performMeasure(widgetNode, widthSpec, heightSpec, runtimeContext);
    }
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onLayout() {
    if(widgetNode != null && runtimeContext != null){
      this.dxLayoutManager.performLayout(widgetNode, runtimeContext);
    }
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onFlatten() {
    if(widgetNode != null && runtimeContext != null){
      boolean isDisable = false;

      // Flattening stays enabled when the engine context or its config is absent.
      if(runtimeContext.getEngineContext() != null && runtimeContext.getEngineContext().getConfig() != null){
        isDisable = runtimeContext.getEngineContext().getConfig().isDisabledFlatten();
      }

      return this.dxLayoutManager.performFlatten(widgetNode, runtimeContext, isDisable);
    }
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onDiff() {
    // No tree comparison happens here. The flattened tree passes through only when both trees and
    // a root view exist; otherwise the null result skips render.
    return (widgetNode == null || flattenWidgetNode == null || getRootView() == null) ? null
        : flattenWidgetNode;
  }

  @Override
  protected View onRender() {
    if(widgetNode != null && flattenWidgetNode != null && runtimeContext != null){
      return this.dxRenderManager.renderWidget(widgetNode, flattenWidgetNode, getRootView(), runtimeContext, 1);
    }
    return null;
  }

}
