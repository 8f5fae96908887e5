/*
 * Defines an abstract SDK base that ties a context and a floor container to a data manager, a view
 * manager and an event handler, and sets them up in a fixed order during construction. Property
 * initializers run first, and the track manager's initializer already calls getSpmConfig. The init
 * block then registers the container as a lifecycle observer and runs the setup hooks, in
 * sequence, ending with initTrackManager. Subclasses must supply initSdkInfo and getSpmConfig, and
 * may override the open hooks. Separately, an optional bound WorkbenchService receives this SDK
 * once the connection is established.
 */
package com.alibaba.android.halo.base

import androidx.lifecycle.LifecycleOwner
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.halo.base.config.HaloConfig
import com.alibaba.android.halo.base.config.SpmConfig
import com.alibaba.android.halo.base.data.BaseDataManager
import com.alibaba.android.halo.base.dx.handler.DXHandleHaloEventEventHandler
import com.alibaba.android.halo.base.dx.parser.DXDataParserHaloTheme
import com.alibaba.android.halo.base.dx.parser.DXDataParserHaloVM
import com.alibaba.android.halo.base.dx.widget.DXHaloIconFontViewWidgetNode
import com.alibaba.android.halo.base.dx.workbench.WorkbenchService
import com.alibaba.android.halo.base.event.base.BaseEventHandler
import com.alibaba.android.halo.base.event.base.BaseSubscriber
import com.alibaba.android.halo.base.plugin.HaloEnginePlugin
import com.alibaba.android.halo.base.popup.HaloPopupWindow
import com.alibaba.android.halo.base.track.TrackManager
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import kotlin.jvm.JvmOverloads

abstract class HaloBaseSDK @JvmOverloads constructor(
    var context: Context,
    var floorContainer: FloorContainerView,
    var dxBizType: String = "base"
) : StatusInteraction {

    companion object {
        const val TAG = "HaloBaseSDK"
    }

    /**
     * The managers receive this object while it is still being constructed, so they see a partly
     * built SDK.
     */
    var dataManager: BaseDataManager = BaseDataManager(this, false)
    var viewManager: BaseViewManager = BaseViewManager(this, dxBizType)
    var eventHandler: BaseEventHandler = BaseEventHandler(this)
    var haloPopupWindow: HaloPopupWindow? = null

    /**
     * Because getSpmConfig runs here, an override executes before any subclass property
     * initializers, so it cannot depend on subclass state.
     */
    private val trackManager = TrackManager.newInstance(getSpmConfig())
    val sdkTrackingModel: SDKTrackingModel = SDKTrackingModel(this)
    var haloConfig: HaloConfig? = null
    var isBind: Boolean = false

    init {
        // Lifecycle events reach the floor container only when the context is a LifecycleOwner;
        // otherwise no observer is added.
        val lifecycleOwner = context
        if (lifecycleOwner is LifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(floorContainer)
        }
        // Hooks called from here run before workbenchHost and connection below are initialized.
        initSdkInfo(sdkTrackingModel)
        initComponents()
        initEventSubscribers()
        registerDinamicXParser()
        registerDinamicXEventHandler()
        registerDinamicXWidget()
        initTrackManager()
    }

    var workbenchHost: String = "ws://10.0.2.2:9999"
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            isBind = false
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast assumes the binder comes from WorkbenchService; any other binder type
            // throws ClassCastException.
            val workbenchBinder: WorkbenchService.WorkbenchBinder = service as WorkbenchService.WorkbenchBinder
            // Passes the host stored by startWorkBenchService along with this SDK.
            workbenchBinder.startWorkbench(workbenchHost, this@HaloBaseSDK)
            isBind = true
        }

    }

    open fun initComponents() {
    }

    open fun initEventSubscribers() {
    }

    abstract fun initSdkInfo(sdkTrackingModel: SDKTrackingModel)

    abstract fun getSpmConfig(): SpmConfig

    open fun createPopupWindow(key: String?): HaloPopupWindow {
        // Requires the context to be a FragmentActivity; any other context throws
        // ClassCastException.
        val fragmentActivity = context as FragmentActivity
        val builder = HaloPopupWindow.Builder(fragmentActivity)
            .setHostSDK(this).setPopupType(key) as HaloPopupWindow.Builder
        val popupWindow = builder.create() as HaloPopupWindow
        // Keeps only the latest popup, replacing any earlier reference.
        haloPopupWindow = popupWindow
        return popupWindow
    }

    fun initTrackManager() {
        val skypictAdapter = HaloEnginePlugin.skypictAdapter

        if (skypictAdapter != null) {
            val loginAdapter = HaloEnginePlugin.loginAdapter
            // This is skipped when no skypict adapter is set; a missing login adapter or a null
            // user id falls back to "globalUser".
            skypictAdapter.init(loginAdapter?.getUserId() ?: "globalUser")
        }
    }

    fun <T : Class<out DMViewModel?>> registerDinamicXComponent(componentTag: String, c: T) {
        viewManager.registerDinamicXComponent(componentTag, c)
    }

    open fun registerDinamicXEventHandler() {
        // Overrides should call super to keep these registrations.
        viewManager.registerDinamicXEventHandler(2284520640688129281L, DXHandleHaloEventEventHandler())
        // The same eventHandler also receives dynamic events through the view manager.
        viewManager.registerDynamicEventListener(eventHandler)
    }

    open fun registerDinamicXParser() {
        viewManager.registerDinamicXParser(9345451999608205L, DXDataParserHaloVM())
        viewManager.registerDinamicXParser(-1680736961695715936L, DXDataParserHaloTheme(context))
    }

    open fun registerDinamicXWidget() {
        viewManager.registerDinamicXWidget(44509105505584975L, DXHaloIconFontViewWidgetNode())
    }

    fun <T : Class<out BaseSubscriber?>> registerEventSubscriber(tag: String, subscriber: T) {
        eventHandler.addSubscriber(tag, subscriber)
    }

    fun <VM : DMViewModel> registerNativeComponentFactory(factory: Component.ComponentFactory<VM>) {
        viewManager.registerNativeComponentFactory(factory)
    }

    @JvmOverloads
    fun startWorkBenchService(url: String = "ws://10.0.2.2:9999") {
        // The URL is stored before binding so that onServiceConnected reads it.
        workbenchHost = url
        val intent = Intent(context, WorkbenchService::class.java)
        // Holds bindService's return value; onServiceConnected later sets it to true again.
        isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun stopWorkBenchService() {
        // isBind is set once bindService succeeds, so a stop before onServiceConnected still
        // unbinds, and it is cleared after unbinding.
        if (isBind) {
            context.unbindService(connection)
            isBind = false
        }

    }
}
