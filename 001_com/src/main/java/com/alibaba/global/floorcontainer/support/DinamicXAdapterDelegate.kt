/*
 * Maps DinamicX floors to RecyclerView view types and builds holders that render DinamicX
 * templates. The caller hands templates to prepare, which stores those it can fetch locally and
 * sends the rest to download. When the engine reports finished downloads or template updates, the
 * stored template is replaced and pushed to every holder still alive for that name. Each holder
 * shows either a DX root view or, while it has none, a view from the fallback factory registered
 * for its name. The holder also reports appear and disappear changes to the engine.
 */
package com.alibaba.global.floorcontainer.support

import androidx.core.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.Log
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.utils.DXScreenTool

import java.lang.ref.WeakReference

/**
 * Floors of type TYPE get one view type per floorName, mapped to it, so a holder only ever
 * renders the template it was created for.
 */
abstract class DinamicXAdapterDelegate(
    val engineRouter: DinamicXEngineRouter
) : BaseAdapterDelegate<BaseAdapterDelegate.BaseViewHolder>() {

    /**
     * Creates and binds the view shown in place of a DX root view while a holder has no template
     * view.
     */
    interface FallbackViewHolderFactory {
        fun createFallbackView(parent: ViewGroup): View
        fun bindFallbackView(view: View, viewModel: FloorViewModel?)
    }

    /**
     * Besides forwarding engine notifications, this delegate calls onFetchTemplateStart and
     * onFetchTemplateFail from prepare.
     */
    interface DXCallback : IDXNotificationListener {
        fun onFetchTemplateStart(templateList: List<DXTemplateItem>)
        fun onFetchTemplateFail(item: DXTemplateItem?)
        fun onFallback()
        fun onCreateViewFail(dxTemplate: DXTemplateItem?, msg: String?)
    }

    /**
     * Read on each setTemplate call, so changing it only affects views created afterwards.
     */
    @JvmField
    var preCreate: Boolean = false
    private var dxCallback: DXCallback? = null
    /**
     * Next number handed out by getItemViewType, so DinamicX view types start at 1.
     */
    private var nextViewType = 1
    /**
     * Latest known template per template name, filled by prepare and by engine notifications.
     */
    private val templates = mutableMapOf<String, DXTemplateItem>()
    private val viewTypeToTemplateKeyMap = mutableMapOf<Int, String>()
    /**
     * Weak references so that recycled holders can still be collected; cleared entries are skipped
     * when a new template is pushed.
     */
    private val viewHolders = mutableMapOf<String, MutableList<WeakReference<DinamicXHolder>>>()
    /**
     * Keyed by template name and copied into a holder only when the holder is created.
     */
    private val fallbackFactories = mutableMapOf<String, FallbackViewHolderFactory>()

    /**
     * Registered once per delegate, so every engine notification reaches this delegate and then
     * dxCallback.
     */
    init {
        engineRouter.registerNotificationListener(object : IDXNotificationListener {
            override fun onNotificationListener(dxNotificationList: DXNotificationResult?) {
                if (Constants.DEBUG) {
                    val finishedTemplateItems = dxNotificationList?.finishedTemplateItems
                    Log.i(TAG, "onNotificationListener finishedTemplateItems: ${finishedTemplateItems?.joinToString(transform = {
                        it.name
                    })}")
                }
                // The callback sees the notification before any stored template or holder is
                // updated.
                dxCallback?.onNotificationListener(dxNotificationList)
                val finishedTemplateItems = dxNotificationList?.finishedTemplateItems
                if (finishedTemplateItems != null) {
                    for (finishedTemplateItem in finishedTemplateItems) {
                        if (finishedTemplateItem == null) {
                            continue
                        }
                        // A finished download is reloaded from the engine; if that lookup returns
                        // null, the stored template and the holders stay as they were.
                        val newTemplate = engineRouter.fetchTemplate(finishedTemplateItem)
                        if (newTemplate != null) {
                            templates[finishedTemplateItem.name] = newTemplate
                            viewHolders[finishedTemplateItem.name]?.let {
                                for (holder in it) {
                                    val v = holder.get()
                                    v?.setTemplate(newTemplate, preCreate)
                                }
                            }
                        }
                    }
                }
                val templateUpdateRequestList = dxNotificationList?.templateUpdateRequestList
                if (templateUpdateRequestList != null) {
                    for (templateUpdateRequest in templateUpdateRequestList) {
                        if (templateUpdateRequest == null) {
                            continue
                        }
                        // Only update requests whose reason equals 1000 are handled; all others
                        // are ignored.
                        if (templateUpdateRequest.reason == 1000) {
                            if (templateUpdateRequest.item != null) {
                                val newTemplate =
                                    engineRouter.fetchTemplate(templateUpdateRequest.item)
                                if (newTemplate != null) {
                                    templates[templateUpdateRequest.item.name] = newTemplate
                                    viewHolders[templateUpdateRequest.item.name]?.let {
                                        for (holder in it) {
                                            val v = holder.get()
                                            v?.setTemplate(newTemplate, preCreate)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The holder wraps everything in a FrameLayout, so the DX root view and the fallback view can
     * be swapped inside it without changing itemView.
     */
    abstract class DinamicXHolder @JvmOverloads constructor(
        val rootView: FrameLayout,
        val engineRouter: DinamicXEngineRouter,
        requireVisibleRect: Boolean = false
    ) : BaseViewHolder(rootView, requireVisibleRect) {
        internal var fallbackViewFactory: FallbackViewHolderFactory? = null
        var fallbackView: View? = null
        var boundViewModel: FloorViewModel? = null
        /**
         * Null until the first bind; setTemplate uses it to rebind a newly created root view with
         * the last model.
         */
        var boundPosition: Int? = null
        var dxRootView: DXRootView? = null
        /**
         * Tracks the last state sent to the engine, so that appear and disappear are sent only on
         * a change.
         */
        var appeared = false
        override fun bind(viewModel: FloorViewModel?, position: Int, payloads: List<Any>?) {
            if (Constants.DEBUG) {
                Log.d(TAG, "DinamicXHolder.bind, dxRootView: $dxRootView, viewModel:$viewModel, position: $position")
            }
            // The model and position are stored even when only the fallback is shown, so a later
            // setTemplate can render them.
            boundViewModel = viewModel
            boundPosition = position
            val dxRootView = dxRootView
            if (dxRootView == null) {
                val factory = fallbackViewFactory
                // With no DX root view and no factory, nothing is drawn for this floor.
                if (factory != null) {
                    var fallbackView = fallbackView
                    // The fallback view is created once and reused across binds until a DX root
                    // view replaces it.
                    if (fallbackView == null) {
                        fallbackView = factory.createFallbackView(rootView)
                        this.fallbackView = fallbackView
                        rootView.addView(fallbackView, defaultLayoutParams())
                    }
                    factory.bindFallbackView(fallbackView, viewModel)
                }
            } else {
                // The fallback view is removed only after the DinamicX bind, so it stays in the
                // layout for the whole bind call.
                bindDinamicX(dxRootView, viewModel, position, payloads)
                val fallbackView = fallbackView
                if (fallbackView != null) {
                    rootView.removeView(fallbackView)
                    this.fallbackView = null
                }
            }
        }

        abstract fun bindDinamicX(dxRootView: DXRootView, viewModel: FloorViewModel?, position: Int, payloads: List<Any>?)

        open fun renderDinamicX(dxRootView: DXRootView, data: JSONObject?, dxUserContext: Any? = null) {
            val result = engineRouter.renderTemplate(
                itemView.context, data, dxRootView,
                DXScreenTool.getDefaultWidthSpec(),
                DXScreenTool.getDefaultHeightSpec(),
                dxUserContext
            )
            // A render error is only logged, and shown as a toast in debug builds; the holder does
            // not switch to its fallback view.
            if (result.hasError()) {
                val err = "Render error: ${result.dxError}"
                if (Constants.DEBUG) Toast.makeText(rootView.context, err, Toast.LENGTH_SHORT).show()
                Log.e(TAG, err)
            }
        }

        fun setTemplate(template: DXTemplateItem, preCreate: Boolean) {
            if (Constants.DEBUG) Log.d(TAG, "DinamicXHolder.setTemplate template:${template.name}")
            // Both an error result and a thrown exception give null, and then the current root
            // view, the fallback and the bound data are left untouched.
            val dxRootView = try {
                val result = if (preCreate) {
                    engineRouter.engine.preCreateView(rootView.context, template)
                } else {
                    engineRouter.createView(rootView.context, rootView, template)
                }
                if (result.hasError()) null else result.result as DXRootView
            } catch (e: Throwable) {
                null
            }
            if (dxRootView != null) {
                val oldDxRootView = this.dxRootView
                if (oldDxRootView != null) {
                    // The old root is marked as disappeared before removal, which also resets
                    // appeared to false, so the new root can be reported as appearing.
                    updateAppear(oldDxRootView, false)
                    rootView.removeView(oldDxRootView)
                    // Passing null drops the lifecycle listener of the old root, so its later
                    // window events no longer change appeared.
                    engineRouter.engine?.registerDXRootViewLifeCycle(oldDxRootView, null)
                }
                rootView.addView(dxRootView, defaultLayoutParams())
                // Each callback passes the value it just received in place of the one read from
                // rootView. For example, onDetachedFromWindow passes attachedToWindow false, so
                // the holder reports a disappear even before rootView reads as detached.
                engineRouter.engine?.registerDXRootViewLifeCycle(dxRootView,
                    object : DXRootView.DXRootViewLifeCycle() {
                        override fun onAttachedToWindow() {
                            updateAppear(dxRootView, attachedToWindow = true)
                        }

                        override fun onDetachedFromWindow() {
                            updateAppear(dxRootView, attachedToWindow = false)
                        }

                        override fun onWindowVisibilityChanged(visibilityValue: Int) {
                            updateAppear(dxRootView, windowVisibility = visibilityValue)
                        }

                        override fun onVisibilityChanged(changedView: View, visibility: Int) {
                            updateAppear(dxRootView, viewVisibility = visibility)
                        }
                    })
                this.dxRootView = dxRootView
                updateAppear(dxRootView)
                // Rebinds with null payloads, which gives a full bind that also removes any
                // fallback view.
                boundPosition?.let {
                    bind(boundViewModel, it, null)
                }
                onDxRootViewChanged(oldDxRootView, dxRootView)
            }
        }

        /**
         * A floor appears only when the view is VISIBLE, the window is VISIBLE and the view is
         * attached. Each argument left null is read from rootView.
         */
        open fun updateAppear(
            dxRootView: DXRootView,
            viewVisibility: Int? = null,
            windowVisibility: Int? = null,
            attachedToWindow: Boolean? = null
        ) {
            updateAppear(
                dxRootView,
                (viewVisibility ?: rootView.visibility) == View.VISIBLE
                        && (windowVisibility ?: rootView.windowVisibility) == View.VISIBLE
                        && (attachedToWindow ?: ViewCompat.isAttachedToWindow(rootView))
            )
        }

        /**
         * The engine is called only when the value changes, so repeated callbacks with the same
         * state send nothing.
         */
        open fun updateAppear(dxRootView: DXRootView, newAppeared: Boolean) {
            if (newAppeared != appeared) {
                if (newAppeared) {
                    engineRouter.engine?.onRootViewAppear(dxRootView)
                } else {
                    engineRouter.engine?.onRootViewDisappear(dxRootView)
                }
                appeared = newAppeared
            }
        }

        open fun onDxRootViewChanged(oldRoot: DXRootView?, newRoot: DXRootView?) {}

        /**
         * Full width and content height, used for both the DX root view and the fallback view.
         */
        private fun defaultLayoutParams() = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * For example, floors named a, b, a get view types 1, 2, 1. Each lookup scans every entry, so
     * the cost grows with the number of distinct names.
     */
    override fun getItemViewType(viewModel: FloorViewModel): Int? {
        return if (viewModel.floorType == TYPE) {
            // A floorName seen before gets its existing number; a new one gets the next number
            // (1, 2, 3, ...) and one more entry in viewTypeToTemplateKeyMap.
            viewTypeToTemplateKeyMap.entries.firstOrNull { it.value == viewModel.floorName }?.key
                ?: nextViewType++.also { viewType ->
                viewTypeToTemplateKeyMap[viewType] = viewModel.floorName
            }
        } else {
            // Null tells the caller that this delegate does not handle the floor.
            null
        }
    }

    /**
     * Works only for view types that getItemViewType gave out. Any other value throws.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return (viewTypeToTemplateKeyMap[viewType]
            ?.also { templateKey ->
                if (Constants.DEBUG) Log.d(
                    TAG,
                    "onCreateViewHolder templateKey: $templateKey, template: ${templates[templateKey]}"
                )
            })
            ?.let { templateKey ->
                val holder = onCreateViewHolder(FrameLayout(parent.context))
                // The holder gets its template when created, if one is already stored; otherwise
                // it waits for a notification to call setTemplate, showing the fallback in the
                // meantime.
                holder.fallbackViewFactory = fallbackFactories[templateKey]
                templates[templateKey]?.let {
                    holder.setTemplate(it, preCreate)
                }
                // Checked by identity, so the same holder is never listed twice under one name.
                viewHolders.getOrPut(templateKey) { mutableListOf() }.apply {
                    if (null == find {
                            it.get() === holder
                        }
                    ) {
                        add(WeakReference(holder))
                    }
                }
                holder
            } ?:run {
            throw RuntimeException("ViewType: $viewType not recognized, make sure to call prepare with all template list before.")
        }
    }

    abstract fun onCreateViewHolder(itemView: FrameLayout): DinamicXHolder

    /**
     * Call before the list is shown, so that onCreateViewHolder finds templates and view types.
     */
    fun prepare(templateList: List<DXTemplateItem>) {
        val fetchList = templateList.filter { template ->
            val exists = templates[template.name]
            // A template is fetched locally only when none is stored for its name or the stored
            // version differs from the requested one.
            val needFetchTemplate = if (exists == null || exists.version != template.version) {
                engineRouter.fetchTemplate(template).also { newTemplateItem ->
                    if (newTemplateItem == null) {
                        dxCallback?.onFetchTemplateFail(template)
                    }
                }?.also {
                    // Stored even if its version differs from the request, so holders can render
                    // an older version until the download finishes.
                    templates[it.name] = it
                }?.version != template.version
            } else {
                false
            }
            needFetchTemplate
        }
        if (Constants.DEBUG) {
            Log.d(
                TAG,
                "prepare ${templateList.joinToString(transform = {
                    it.name
                })}, templates: ${templates.keys.joinToString()}}"
            )
        }
        // Nothing is downloaded, and onFetchTemplateStart is not called, when every template is
        // already up to date.
        if (fetchList.isNotEmpty()) {
            dxCallback?.onFetchTemplateStart(fetchList)
            engineRouter.downLoadTemplates(fetchList)
        }
    }

    fun setDXCallback(callback: DXCallback?) {
        this.dxCallback = callback
    }

    /**
     * Must be called before holders for that name are created, because each holder copies its
     * factory only once, in onCreateViewHolder.
     */
    fun setFallbackFactory(name: String, factory: FallbackViewHolderFactory) {
        fallbackFactories[name] = factory
    }

    companion object {
        /**
         * Compared with floorType in getItemViewType to select the floors this delegate handles.
         */
        const val TYPE = "dinamicx"
        const val TAG = "DinamicXAdapterDelegate"
    }
}
