/*
 * Coordinates showing and dismissing a popup. show resolves an Activity for the runtime context
 * and closes any popup already registered under the same popId. It then builds the content view
 * through a container and the injected render, hands it to the subclass's doShow, and registers
 * itself if that succeeds. Registered presenters live in a PopManager stack, which is either one
 * process-wide instance or one per Activity stored as a decor-view tag, chosen once by a config
 * switch. Dismissal flows from dismiss to the subclass's doDismiss and ends in onDismissed, and
 * setRender must be called before show.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.ability.pop.render.AKPopContainer
import com.taobao.android.abilitykit.ability.pop.render.IAKPopContainer
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender
import com.taobao.android.abilitykit.utils.OrangeUtil
import com.taobao.android.abilitykit.utils.Utils
import com.taobao.quatavio.R
import java.util.Stack

/**
 * 弹窗的 Presenter
 * 主要是用来处理整个弹窗的交互逻辑
 *   1）弹窗的管理，创建，各增删查改
 *   2）弹窗的展示
 *   3) 弹窗的消失
 */
abstract class AKBasePopPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> : IAKPopPresenter<PARAMS, CONTEXT>,
        IAKPopContainer.Callback {

    /**
     * Cleanup that subclasses run after their view is gone. The non-null mPopId is the guard, so a
     * second call does nothing, and neither does any call on a presenter shown with a null popId.
     */
    protected fun onDismissed() {
        if (mPopId != null) {

            // 移除弹窗
            val currentContext = mAkContext?.context
            getPopMgr(currentContext).remove(mPopId)
            // mResultData is only set in dismiss, so when dismissal came straight through
            // doDismiss it holds null or a value left from an earlier call.
            mListener?.onDismissed(mResultData)

            // 将 id 置位空，这样可以防止同一个弹窗多次销毁
            mPopId = null

            // 处理一下 activity 的情况
            if (mParams?.isUseActivity == true) {
                // With isUseActivity the popup owns its host Activity, so closing the popup also
                // finishes that Activity unless it is already finishing.
                if (currentContext != null && currentContext is Activity
                        && !currentContext.isFinishing()) {
                    currentContext.finish()
                }
            }
        }
    }

    // 当前的 AK 的运行上下文
    private var mAkContext: CONTEXT? = null

    // 展示的时候传进来的 params
    private var mParams: PARAMS? = null

    // 展示的时候传进来的 pop 的 id
    private var mPopId: String? = null

    // 关闭的回调
    private var mListener: IAKPopPresenter.IAkPopDismissListener? = null

    // 统一的弹窗渲染器
    private var mRender: IAKPopRender<PARAMS, CONTEXT>? = null

    // 提供给外部的 api 来处理关闭的传来的参数，如果有，则会在 IAkPopDismissListener 中
    private var mResultData: JSONObject? = null

    /**
     * 公共的逻辑
     * 主要包括：
     * 1）管理当前的弹窗
     * 2）记录当前弹窗的状态
     */
    final override fun show(akContext: CONTEXT,
                      params: PARAMS,
                      viewAttachTo: View?,
                      bottomMargin: Int) {

        // 记录当前的参数
        mPopId = params.popId
        mAkContext = akContext
        // When the context is not an Activity, the view's Activity replaces it on the shared
        // runtime context itself, so later users of akContext see the change too.
        if (!(akContext.context is Activity)) {
            // 如果 activity 为空，则尝试通过 view 取获取一次 Activity
            val activity = Utils.tryGetActivityFromView(akContext.view)
            if (activity != null) {
                akContext.context = activity
            }
        }
        val ctx = akContext.context
        // With no context at all, show does nothing: doShow is not called, nothing is registered
        // and mParams stays unset.
        if (ctx != null) {
            mContext = ctx
            mParams = params

            // 第一步，获取当前的弹窗管理器
            val popFactory = getPopMgr(ctx)

            // 第二步，查询是否当前的 id 已经存在
            val oldPopWrapper = popFactory.remove(params.popId)
            if (oldPopWrapper != null) {
                oldPopWrapper.dismiss(null, false)
            }

            // 第三步，创建当前弹窗的容器，一个弹窗里不允许多个容器
            val curr = mContainer ?: AKPopContainer<PARAMS, CONTEXT>(ctx)
            mContainer = curr

            // 第四步，创建渲染容器
            val popView = curr.onCreateView(akContext, params, viewAttachTo, object : IAKPopContainer.Callback {
                override fun onRequestDismiss() {
                    doDismiss()
                }
            }, mRender!!)

            // 第五步，展示弹窗
            val showResult = doShow(params, popView, akContext.view, viewAttachTo, object : IAKPopPresenter.IAkPopDismissListener {
                override fun onDismissed(data: JSONObject?) {
                    this@AKBasePopPresenter.onDismissed()
                }
            })
            // Only a successful show registers the presenter, so a failed doShow leaves no entry
            // for dismissById to find.
            if (showResult) {
                popFactory.add(this)
                if (ctx is Activity) {
                    removeOnDestroy(ctx)
                }
            }
        }
    }

    /**
     * If the Activity is destroyed while this presenter is still registered, drops it from that
     * Activity's manager, and the callback unregisters itself on the first matching destroy. The
     * identity check keeps a different presenter found under the same id from being removed.
     */
    private fun removeOnDestroy(activity: Activity) {
        val app = activity.application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                if (a !== activity) return
                app.unregisterActivityLifecycleCallbacks(this)
                val popMgr = getPopMgr(activity)
                if (popMgr.get(mPopId) === this@AKBasePopPresenter) {
                    popMgr.remove(mPopId)
                }
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
    }

    /**
     * 展示，由子类实现
     */
    abstract fun doShow(params: PARAMS,
                                  container: View,
                                  viewRoot: View?,
                                  viewAttachTo: View?,
                                  listener: IAKPopPresenter.IAkPopDismissListener): Boolean

    /**
     * 消失
     */
    override fun dismiss(data: JSONObject?, withAnimation: Boolean) {
        mResultData = data
        if (withAnimation) {
            // When mContainer is null, the animated path does nothing.
            mContainer?.doDismissAnimation()
        } else {
            doDismiss()
        }
    }

    abstract fun doDismiss()

    override fun setOnDismissListener(listener: IAKPopPresenter.IAkPopDismissListener?) {
        this.mListener = listener
    }

    override fun onRequestDismiss() {
        doDismiss()
    }

    fun setRender(render: IAKPopRender<PARAMS, CONTEXT>) {
        this.mRender = render
    }

    fun setContainer(container: IAKPopContainer<PARAMS, CONTEXT>?) {
        this.mContainer = container
    }

    override fun changeSize(widthRate: Float, heightRate: Float, animated : Boolean) {
        mContainer?.changeSize(widthRate, heightRate, animated)
    }

    // 底部的弹窗容器，主要是用来承载弹窗的内容
    private var mContainer: IAKPopContainer<PARAMS, CONTEXT>? = null

    // 当前 Android 端的弹窗管理栈
    class PopManager {
        private val popStack = Stack<AKBasePopPresenter<*, *>>()

        internal fun add(p: AKBasePopPresenter<*, *>) {
            popStack.add(p)
        }

        /**
         * A null id returns the top of the stack, or null when the stack is empty. Otherwise it
         * returns the first presenter from the bottom whose mPopId equals the id, and dismissed
         * presenters (mPopId null) never match a non-null id.
         */
        internal fun get(popId: String?): AKBasePopPresenter<*, *>? {
            return (if (popId == null && !popStack.isEmpty()) {
                popStack.peek()
            } else popStack.filter {
                it.mPopId.equals(popId)
            }.firstOrNull())
        }

        /**
         * Mirrors get: a null id pops the top, and a non-null id removes the first match. It
         * returns the removed presenter, or null, so show can dismiss it.
         */
        internal fun remove(popId: String?): AKBasePopPresenter<*, *>? {
            return if (popId == null) {
                if (popStack.isEmpty()) null else popStack.pop()
            } else get(popId)?.also { popStack.remove(it) }
        }

    }

    // 展示的时候传进来的 context
    protected var mContext: Context? = null

    companion object {
        // 全局的弹窗管理器
        private var gPopMgr: PopManager = PopManager()

        /**
         * Read once when the class loads, so later changes to the switch do not move popups
         * between managers.
         */
        private val gIsGlobalMgr = OrangeUtil.globalPopMgr()

        /**
         * Example: with the switch off and an Activity context, this returns that Activity's
         * manager, created on first use and kept as a decor-view tag. A null or non-Activity
         * context, or an Activity without a window, falls back to the global manager.
         */
        private fun getPopMgr(ctx: Context?) : PopManager {
            return if (gIsGlobalMgr) {
                gPopMgr
            } else {
                val activity = ctx as? Activity
                activity?.window?.decorView?.let {
                    val popMgr = it.getTag(R.id.pop_mgr)
                    if (popMgr == null || popMgr !is PopManager) {
                        PopManager().apply {
                            it.setTag(R.id.pop_mgr, this)
                        }
                    } else {
                        popMgr
                    }
                } ?: gPopMgr
            }
        }

        // 根据 id 消失对应的弹窗
        @JvmStatic
        fun dismissById(context: Context?, pPopId: String?, data: JSONObject?): Boolean {
            // A null id targets the topmost popup. The result is true as soon as an animated
            // dismiss has been requested, not when the popup is actually gone.
            val popPresenter = getPopMgr(context).get(pPopId)
            if (popPresenter != null) {
                popPresenter.dismiss(data, true)
                return true
            }
            return false
        }

        @JvmStatic
        fun getPopPresenter(ctx: Context?, popId: String?): AKBasePopPresenter<*, *>? {
            return getPopMgr(ctx).get(popId)
        }
    }

}
