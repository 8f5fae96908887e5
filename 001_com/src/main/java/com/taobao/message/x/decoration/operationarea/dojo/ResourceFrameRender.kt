/*
 * Renders a ContainerVO's resources into one LinearLayout through the view-center service. Each
 * resource's templateId picks a widget, which is created once per id, cached and then fed that
 * resource's data. Both render overloads and getView return the same root, so repeated renders
 * reuse it.
 */
package com.taobao.message.x.decoration.operationarea.dojo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.fastjson.JSONObject
import com.taobao.message.lab.comfrm.render.WidgetInterface
import com.taobao.message.launcher.TaoIdentifierProvider
import com.taobao.message.x.decoration.operationarea.model.ContainerVO
import com.taobao.unit.center.viewcenter.IViewCenterService
import com.taobao.unit.center.viewcenter.ViewCenterServiceImpl

class ResourceFrameRender(val context: Context) {
    companion object {
        const val MODE_UPDATE = "update"
        const val MODE_RELOAD = "reload"
    }

    private val viewCenterService: IViewCenterService = ViewCenterServiceImpl()
    /**
     * Keyed by templateId. A null widget can be stored, but a cached null falls through the elvis
     * operator, so creation is tried again on the next render.
     */
    private val widgetCache: MutableMap<String, WidgetInterface<*>?> = mutableMapOf()

    private var mRoot: LinearLayout = LinearLayout(context)

    fun render(vo: ContainerVO, type: String?) : View {
        vo.resourceList.forEach { resv ->
            val widgetInterface = widgetCache[resv.templateId] ?: viewCenterService.createView(mRoot.context, resv.templateId.toInt()).apply {
                widgetCache[resv.templateId] = this
            }
            if(widgetInterface != null) {
                // A widget is attached only while the root is empty, so later widgets are rendered
                // but the root shows just the first.
                if(mRoot.childCount == 0) {
                    mRoot.addView(widgetInterface.view)
                }
                if(resv.resData == null) {
                    resv.resData = JSONObject()
                }
                // resData is created above if missing, so every rendered resource carries its
                // template id under VC_UNI_ID.
                resv.resData?.put("VC_UNI_ID", resv.templateId)
                viewCenterService.renderView(widgetInterface, TaoIdentifierProvider.getIdentifier(), resv.resData)
            }
        }
        // Any other layoutType, including null, gives a horizontal layout.
        if (vo.layoutType == "vertical") {
            mRoot.orientation = LinearLayout.VERTICAL
        } else {
            mRoot.orientation = LinearLayout.HORIZONTAL
        }
        return mRoot
    }

    fun render(list: List<ContainerVO>, type: String?): View {
        return mRoot
    }

    fun getView() : ViewGroup {
        return mRoot
    }


}
