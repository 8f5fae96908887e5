/*
 * Overlays a mask view on a DinamicX root view when the ability runs inside a container engine.
 * onExecuteWithData follows the runtime context to the container user context and its engine. It
 * then hands the root view, the callback, the engine's content view and the widget node to
 * showNoLikeMask. showNoLikeMask keeps one mask per root view, sized to the widget node. When the
 * content view is a RecyclerView, it hides that mask on the next scroll event. The callback is
 * passed only to the mask view's constructor, and this class never invokes it itself.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerUserContext;
import com.taobao.quatavio.R;
import com.taobao.quatavio.dinamicx.widget.NotLikeMaskView;
import com.taobao.quatavio.utils.UIUtils;

/**
 * [运营购物街]不喜欢大组件的蒙层
 */
public class ShsNotLikeAbility extends AKBaseAbility {
    public static final long SHSNOTLIKE = 2705644543601868814L;
    /**
     * Logs the message under the class's simple name and wraps it with the fixed error code 30000;
     * shouldTerminate is passed through unchanged.
     */
    private AKAbilityErrorResult createErrorResult(String message, boolean shouldTerminate) {
        Log.e(ShsNotLikeAbility.class.getSimpleName(), message);
        return new AKAbilityErrorResult(new AKAbilityError(30000, message), shouldTerminate);
    }

    /**
     * Factory the ability framework can call to get a new instance; the argument is ignored.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsNotLikeAbility build(Object o) {
            return new ShsNotLikeAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, final AKIAbilityCallback callback) {
        try {
            if (context instanceof DXUIAbilityRuntimeContext) {
                DXUIAbilityRuntimeContext dx = (DXUIAbilityRuntimeContext) context;
                Object userContext = dx.getDXRootViewRuntimeContext().getUserContext();
                if (userContext instanceof DXContainerUserContext) {
                    DXContainerUserContext dxContainerUserContext = (DXContainerUserContext) userContext;
                    // Both references must be set before the engine is read, otherwise the error
                    // result follows.
                    if (dxContainerUserContext.engineWeakReference != null && dxContainerUserContext.dxcModelWeakReference != null) {
                        DXContainerEngine engine = dxContainerUserContext.engineWeakReference.get();
                        if (engine != null) {
                            final DXWidgetNode widgetNode = dx.getWidgetNode();
                            final DXRootView dxRootView = dx.getDXRootView();
                            if (dxRootView != null) {
                                // The engine's content view is passed so the mask can react to
                                // list scrolling.
                                showNoLikeMask(dxRootView, callback, engine.getContentView(), widgetNode);
                            }
                            return new AKAbilityFinishedResult();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createErrorResult("未知错误", true);
    }

    //展现不喜欢大组件的蒙层
    private  void showNoLikeMask(final ViewGroup dxRootView, final AKIAbilityCallback callback, ViewGroup contentView,final DXWidgetNode dxWidgetNode) {
        // The mask is looked up by its fixed id first, so repeated calls replace the mask on a root
        // view instead of adding another.
        if(dxRootView!=null&&dxWidgetNode!=null){
            View noLikeMaskView=dxRootView.findViewById(R.id.not_like_mask);
            if(noLikeMaskView!=null){
                //已经存在
                dxRootView.removeView(noLikeMaskView);
            }
                // The ability callback is handed to the new mask view's constructor.
                noLikeMaskView=new NotLikeMaskView(dxRootView.getContext(),callback);
                noLikeMaskView.setId(R.id.not_like_mask);
                // The widget node is stored as a tag under DXWidgetNode.TAG_WIDGET_NODE, so code
                // holding the mask view can get back the node it covers.
                noLikeMaskView.setTag(DXWidgetNode.TAG_WIDGET_NODE,dxWidgetNode);
                final View finalNoLikeMaskView = noLikeMaskView;
                // The layout params take the widget node's width and height, so the mask is the
                // same size as the component it covers.
                dxRootView.addView(finalNoLikeMaskView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
                    @Override
                    public FrameLayout.LayoutParams buildParams() {
                        return new FrameLayout.LayoutParams(dxWidgetNode.getWidth(), dxWidgetNode.getHeight());
                    }
                }));
            // Any scroll of the list hides the mask, and a later call replaces it with a new mask
            // through the lookup above. Content views that are not a RecyclerView get no
            // such listener.
            if(contentView instanceof RecyclerView){
                // A second final copy is captured by the anonymous scroll listener below.
                final View finalNoLikeMaskView1 = noLikeMaskView;
                ((RecyclerView)contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The listener removes itself on its first onScrolled call, so each
                        // listener fires at most once.
                        recyclerView.removeOnScrollListener(this);
                        if(dxRootView != null){
                            if(finalNoLikeMaskView1 != null){
                                // GONE only hides the mask and leaves it in the root view; the
                                // next showNoLikeMask call finds it by id and removes it.
                                finalNoLikeMaskView1.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }

    }

}
