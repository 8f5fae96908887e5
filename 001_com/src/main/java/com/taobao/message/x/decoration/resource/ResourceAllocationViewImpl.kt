/*
 * Shows a DinamicX-rendered decoration and animates or hides it according to the state's
 * visibility code. createView builds a child DinamicXComponent through the owning component's
 * parent group, and that child supplies the returned view. render then either resets the parent
 * and shows the view, hides it, or plays a shrink-away animation on the parent. Only the visible
 * path and unknown codes push the template and data on to the child. DinamicX events are bubbled
 * out unchanged, and the other lifecycle callbacks do nothing.
 */
package com.taobao.message.x.decoration.resource

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactView
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent
import com.taobao.message.x.decoration.dinamicx.DinamicXEvent
import com.taobao.message.x.decoration.dinamicx.DinamicXLifecycle
import com.taobao.message.x.decoration.dinamicx.DinamicXProps
import com.taobao.message.x.decoration.dinamicx.RenderFailedType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation
import com.taobao.unit.center.model.TemplateItem

class ResourceAllocationViewImpl(private val comp: ResourceAllocationComponent,private val conversation:Conversation): BaseReactView<ResourceAllocationState>(), DinamicXLifecycle {
    /**
     * Set only in createView, so render must not run before it.
     */
    private lateinit var dxComponent:DinamicXComponent
    companion object{
        const val DINAMICX_EVENT = "dinamicx_event"
        //显示出来了
        const val RESOURCE_ALLOCATION_SHOWN = "resource_allocation_shown"
    }
    override fun createView(runtimeContext:RuntimeContext,parent: ViewGroup?): View {
        dxComponent = DinamicXComponent()
        val dxProps = DinamicXProps(null,null,this)
        // The component's parent must be an AbsComponentGroup, otherwise this cast throws; the
        // group assembles the child with this object as its lifecycle listener.
        val parent = comp.parent as AbsComponentGroup<*>
        parent.assembleComponent(dxComponent,dxProps)
        // Throws if assembling the child did not produce a view.
        return dxComponent.uiView!!;
    }

    override fun onDinamicXEvent(event: DinamicXEvent) {
        //透传出来给外面处理
        dispatch(BubbleEvent.obtain(DINAMICX_EVENT,event))
    }

    /**
     * A VISIBLE state falls through to the prop update below. Any code other than the three
     * constants also falls through, without changing visibility.
     */
    override fun render(preView: View?, state: ResourceAllocationState) {
        if(state.visible==ResourceAllocationState.VISIBLE){
            (view.parent as? View)?.apply {
                animate().cancel()
                translationX = 0f; translationY = 0f; scaleX = 1f; scaleY = 1f; alpha = 1f
            }
            view.visibility = View.VISIBLE
            dispatch(BubbleEvent.obtain(RESOURCE_ALLOCATION_SHOWN))
        }else{
           if(state.visible==ResourceAllocationState.INVISIBLE_WITH_ANIMATION){
                //x方向移动 宽度/2-60dp, y方向向下移动自身高度
                val translationX = view.measuredWidth/2-DisplayUtil.dip2px(60f).toFloat()
                val translationY = view.measuredHeight.toFloat()
                // Unlike the safe cast above, this throws if the parent is not a View.
                val parent = view.parent as View
                // The parent is animated, not this view. The parent keeps its final scale, alpha
                // and translation until the VISIBLE branch resets them.
                parent.animate().translationX(translationX).translationY(translationY)
                    .scaleX(0f).scaleY(0f).alpha(0f)
                    .setDuration(500)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(object :Animator.AnimatorListener{
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // The view is removed from layout only after the animation ends; a
                            // cancelled animation leaves it visible.
                            view.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                    })
                    .start()
                // Returning here skips the prop update, so the hidden view keeps its last rendered
                // content.
                return
            }else if(state.visible==ResourceAllocationState.INVISIBLE){
                view.visibility = View.GONE
                return
            }
        }

            // Passes the template id and data to the child component for rendering.
            val dxProps = DinamicXProps(state.templateId,state.bizData)
            dxComponent.componentWillReceiveProps(dxProps)



    }

    override fun onDinamicxEngineInit(engine: DinamicXEngine) {
    }

    override fun onDinamicXRenderFailed(errorMsg: String, failedType: RenderFailedType) {
    }

    override fun onDinamicXViewCreated(rootView: DXRootView, data: JSONObject?, template: TemplateItem) {
    }

}
