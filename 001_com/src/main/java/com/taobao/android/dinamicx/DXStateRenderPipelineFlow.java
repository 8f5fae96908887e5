/*
 * Drives a widget tree through numbered render stages (load, parse, measure, layout, flatten, diff
 * and render) plus a final stage that fires v4 launched effects. run walks the stages in ascending
 * order. Each doState method wraps one overridable on-hook with the listener's will and did
 * callbacks and stores the hook's result in shared fields: widgetNode for the first four steps,
 * flattenWidgetNode for flatten and diff, and the root view for render. The base hooks hand back
 * the stored state unchanged, so subclasses replace them and the fields must be set before run. A
 * null result from any step ends the run early.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx_v4.loader.DXExtensionSectionLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

public class DXStateRenderPipelineFlow extends DXRenderPipelineFlow {

  @Retention(RetentionPolicy.SOURCE)
  public @interface DXPipelineMode {

  }

  /**
   * 普通模式
   */
  public static final int DX_PIPELINE_MODE_RENDER = 0;
  /**
   * 尺寸模式
   */
  public static final int DX_PIPELINE_MODE_SIZE = 1;

  protected View rootView;

  /**
   * Read once per instance from the config center. When true, the root view is held only through
   * rootViewRef, so getRootView can return null once the view is collected, and the strong
   * rootView field stays unused.
   */
  private final boolean isFixSimplePipelineViewRef = DXConfigCenter.isFixSimplePipelineViewRef();

  protected WeakReference<View> rootViewRef;

  protected DXWidgetNode widgetNode;

  protected DXWidgetNode flattenWidgetNode;

  protected int widthSpec;

  protected int heightSpec;

  protected int stageFrom;

  protected int stageTo;

  /**
   * The loop variable of run is kept as a field. After run returns, it holds the stage that
   * stopped the run, or stageTo + 1 when every stage completed.
   */
  protected int stage;

  /**
   * Its error list collects pipeline crashes caught in run; when this context or its error list is
   * null, such crashes are dropped.
   */
  protected DXRuntimeContext runtimeContext;

  /**
   * pipeline模式，取值见DXPipelineMode
   */
  protected int pipelineMode;


  private RenderPipelineFlowListener flowListener;

  public DXStateRenderPipelineFlow() {

  }

  public DXStateRenderPipelineFlow(RenderPipelineFlowListener listener) {
    this.flowListener = listener;
  }

  /**
   * Each doState method reads the listener before and after its hook, so the will and did
   * callbacks bracket the hook even when it returns null. The result is also written to the shared
   * field that later stages read.
   */
  protected final DXWidgetNode doStateLoad() {
    RenderPipelineFlowListener listener = flowListener;
    if (listener != null) {
      listener.renderWillLoad();
    }

    widgetNode = onLoad();

    listener = flowListener;
    if (listener != null) {
      listener.renderDidLoad();
    }

    return widgetNode;
  }
  protected final DXWidgetNode doStateParse() {
    RenderPipelineFlowListener listener = flowListener;
    if (listener != null) {
      listener.renderWillParse();
    }

    widgetNode = onParse();

    listener = flowListener;
    if (listener != null) {
      listener.renderDidParse();
    }

    return widgetNode;
  }
  protected final DXWidgetNode doStateMeasure() {
    RenderPipelineFlowListener listener = flowListener;
    if (listener != null) {
      listener.renderWillMeasure();
    }

    widgetNode = onMeasure();

    listener = flowListener;
    if (listener != null) {
      listener.renderDidMeasure();
    }

    return widgetNode;
  }
  protected final DXWidgetNode doStateLayout() {
    RenderPipelineFlowListener listener = flowListener;
    if (listener != null) {
      listener.renderWillLayout();
    }

    widgetNode = onLayout();

    listener = flowListener;
    if (listener != null) {
      listener.renderDidLayout();
    }

    return widgetNode;
  }
  /**
   * Flatten and diff write flattenWidgetNode rather than widgetNode, so the unflattened tree stays
   * available to diff and render.
   */
  protected final DXWidgetNode doStateFlatten() {
    RenderPipelineFlowListener listener = flowListener;
    if (listener != null) {
      listener.renderWillFlatten();
    }

    flattenWidgetNode = onFlatten();

    listener = flowListener;
    if (listener != null) {
      listener.renderDidFlatten();
    }

    return flattenWidgetNode;
  }
  protected final DXWidgetNode doStateDiff() {
    RenderPipelineFlowListener listener = flowListener;
    if (listener != null) {
      listener.renderWillDiff();
    }

    flattenWidgetNode = onDiff();

    listener = flowListener;
    if (listener != null) {
      listener.renderDidDiff();
    }

    return flattenWidgetNode;
  }
  /**
   * The rendered view is stored through setRootView and read back through getRootView, so in
   * weak-reference mode the returned value comes from the reference.
   */
  protected final View doStateRender() {
    RenderPipelineFlowListener listener = flowListener;
    if (listener != null) {
      listener.renderWillRender();
    }

    setRootView(onRender());

    listener = flowListener;
    if (listener != null) {
      listener.renderDidRender();
    }

    return getRootView();
  }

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


  @Override
  public View getRootView() {
    if(isFixSimplePipelineViewRef){
      return rootViewRef != null ?  rootViewRef.get() : null;
    }
    return rootView;
  }

  @Override
  public void run(int stageFrom, int stageTo) {
    run(stageFrom, stageTo, null);
  }

  @Override
  public void run(int stageFrom, int stageTo, @Nullable DXRenderOptions options) {
    // An inverted range runs nothing and leaves the stage fields untouched.
    if (stageFrom > stageTo) {
      return;
    }
    try{
      this.stageFrom = stageFrom;
      this.stageTo = stageTo;

      // Each stage must yield a non-null result for the next one to start. For example, run(2, 7)
      // parses, measures, lays out, flattens, diffs and renders, but stops right after measure if
      // onMeasure returns null, leaving layout through render unrun.
      for (stage = stageFrom; stage <= stageTo; stage++) {
        // Cancellation is honoured only for render types 1 and 2. It is checked before each stage,
        // so a stage that has already started always finishes.
        if (options != null) {
          // 判断是否取消
          final boolean isRenderCancel = (options.getRenderType() == 1
              || options.getRenderType() == 2) && options.isCanceled();
          if (isRenderCancel) {
            return;
          }
        }

        switch (stage) {
          case 0:
          // Stage 0 and stage 1 both map to the load step.
          case 1: {
            // load
            DXWidgetNode tmpWidgetNode = doStateLoad();
            if (null == tmpWidgetNode) {
              return;
            }
            break;
          }
          case 2: {
            // parse
            DXWidgetNode tmpWidgetNode = doStateParse();
            if (null == tmpWidgetNode) {
              return;
            }
            break;
          }
          case 3: {
            // measure
            DXWidgetNode tmpWidgetNode = doStateMeasure();
            if (null == tmpWidgetNode) {
              return;
            }
            break;
          }
          case 4: {
            // layout
            DXWidgetNode tmpWidgetNode = doStateLayout();
            if (null == tmpWidgetNode) {
              return;
            }
            break;
          }
          case 5: {
            // flatten
            DXWidgetNode tmpWidgetNode = doStateFlatten();
            if (null == tmpWidgetNode) {
              return;
            }
            break;
          }
          case 6: {
            // diff
            DXWidgetNode tmpWidgetNode = doStateDiff();
            if (null == tmpWidgetNode) {
              return;
            }
            break;
          }
          case 7: {
            // render
            View tmpWidgetView = doStateRender();
            if (null == tmpWidgetView) {
              return;
            }
            break;
          }
          // Launched effects are fired only for the template's first child and only when that
          // child is a v4 node. The private flag set afterwards makes later runs over the same
          // root node skip them, and the flag is set even when the effect list is null.
          case 8:
            // v4 launched effects, executed once per root node
            if (widgetNode instanceof DXTemplateWidgetNode && widgetNode.getChildrenCount() > 0) {
              DXWidgetNode rootNode = widgetNode.getChildAt(0);
              if(rootNode == null || rootNode == null || !rootNode.isV4Node() || rootNode.getStatInPrivateFlags(1048576)){
                break;
              }

              List<DXExtensionSectionLoader.DXEffectBase> launchedEffect = rootNode.getDxv4Properties().getDXLaunchedEffectList();
              if(launchedEffect != null){
                for(DXExtensionSectionLoader.DXEffectBase effectBase : launchedEffect){
                  effectBase.executeEvent(null, rootNode.getDXRuntimeContext(), null);
                }
              }
              rootNode.setStatFlag(1048576);
            }
            break;
          default:
            break;
        }

      }
    }catch (Throwable throwable){
      // Any throwable from a stage ends up here with its stack trace as a pipeline crash record,
      // so run never throws and the remaining stages are skipped.
      DXError.DXErrorInfo dxErrorInfo = new DXError.DXErrorInfo("Pipeline", "SIMPLE_PIPELINE_CRASH", 400010);
      dxErrorInfo.reason = DXExceptionUtil.getStackTrace(throwable);
      if(runtimeContext != null && runtimeContext.getDxError() != null && runtimeContext.getDxError().dxErrorInfoList != null){
        runtimeContext.getDxError().dxErrorInfoList.add(dxErrorInfo);
      }
    }
  }

  /**
   * The default hooks return the stored state unchanged, so a plain instance only passes its
   * fields through; subclasses override them to do the work.
   */
  @Override
  protected DXWidgetNode onLoad() {
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onParse() {
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onMeasure() {
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onLayout() {
    return widgetNode;
  }

  @Override
  protected DXWidgetNode onFlatten() {
    return flattenWidgetNode;
  }

  @Override
  protected DXWidgetNode onDiff() {
    return flattenWidgetNode;
  }

  /**
   * Returns the view already stored, so the render stage fails only when no view was set or the
   * weak reference was cleared.
   */
  @Override
  protected View onRender() {
    return getRootView();
  }

  /**
   * Writes only one of the two view fields, chosen by the same config flag that getRootView
   * checks.
   */
  @Override
  public void setRootView(View rootView) {
    if(isFixSimplePipelineViewRef){
      rootViewRef = new WeakReference<>(rootView);
    }else{
      this.rootView = rootView;
    }

  }
}
