/*
 * Wraps a native Android view as a component. When mounted, it builds a FrameLayout root and adds
 * to it a view created by reflection from the props' class, a ready-made view from the props, or
 * both, each sized by the props' width and height.
 */
package com.taobao.message.x.decoration.operationarea.cell

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.AbsComponent

@ExportComponent(name = NativeComponent.NAME, preload = true)
class NativeComponent: AbsComponent<NativeContract.Props>() {

    companion object {
        const val NAME = "component.key.base.native"
    }

    /**
     * Assigned only in componentWillMount, so calling getUIView before mounting throws.
     */
    lateinit var mRoot: FrameLayout

    override fun getUIView(): View? {
        return mRoot
    }

    override fun componentWillMount(props: NativeContract.Props) {
        super.componentWillMount(props)
        mRoot = FrameLayout(runtimeContext.context)
        // The class needs a public constructor that takes a single Context. If viewClazz is null,
        // no view is built. If both views are present, both are added and props.view sits on top.
        val view = props.viewClazz?.getConstructor(Context::class.java)?.newInstance(runtimeContext.context) as View?
        if (view != null) {
            mRoot.addView(view, ViewGroup.LayoutParams(props.width, props.height))
        }
        if (props.view != null) {
            mRoot.addView(props.view, ViewGroup.LayoutParams(props.width, props.height))
        }
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 0
    }
}
