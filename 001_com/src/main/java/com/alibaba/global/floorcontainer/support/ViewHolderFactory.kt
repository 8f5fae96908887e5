/*
 * Maps floor view models to integer view types and creates holders for them. A creator is
 * registered either by a string id, given directly or built from type, name and version, or by a
 * view model class. Each registration draws a fresh number from a counter, and viewTypeMap maps
 * that number back to its creator. getItemViewType resolves a model to a number, and
 * onCreateViewHolder turns that number into a holder that observes the delegate's lifecycleOwner.
 * Holder wraps binding so that errors from onBind are caught and reported rather than thrown.
 */
package com.alibaba.global.floorcontainer.support

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView

/**
 * Default adapter with handy baked view holder creators
 */
class ViewHolderFactory : BaseAdapterDelegate<ViewHolderFactory.Holder<out FloorViewModel>>() {

    /**
     * Pairs the view type handed out at registration with the creator that builds holders for it.
     */
    private data class ViewTypeHolder(val viewType: Int, val creator: ViewHolderCreator<*>)

    private val vhCreatorsById = mutableMapOf<String, ViewTypeHolder>()
    private val vhCreatorsByClazz = mutableMapOf<Class<out FloorViewModel>, ViewTypeHolder>()
    private val viewTypeMap = mutableMapOf<Int, ViewTypeHolder>()
    /**
     * Only ever increments, so re-registering a key gets a new number: registering A twice yields
     * type 1 and then 2, and type 1 is dropped from viewTypeMap.
     */
    private var nextViewType: Int = 1

    companion object {

        @JvmStatic
        fun of(floorContainerView: FloorContainerView) =
                ViewHolderFactory().also { floorContainerView.registerAdapterDelegate(it) }

        @JvmStatic
        fun single() = ViewHolderFactory()
    }

    fun registerViewHolder(clazz: Class<out FloorViewModel>, creator: ViewHolderCreator<*>) {
        val viewTypeHolder = ViewTypeHolder(nextViewType++, creator)
        val prevTypeHolder = vhCreatorsByClazz.put(clazz, viewTypeHolder)
        // Removing the replaced type means a stale view type can no longer resolve to the old
        // creator. Id and class keys live in separate maps, so they never replace each other.
        if (prevTypeHolder != null) {
            viewTypeMap.remove(prevTypeHolder.viewType)
        }
        viewTypeMap[viewTypeHolder.viewType] = viewTypeHolder
    }

    fun unregisterViewHolder(clazz: Class<out FloorViewModel>) {
        val prevTypeHolder = vhCreatorsByClazz.remove(clazz)
        if (prevTypeHolder != null) {
            viewTypeMap.remove(prevTypeHolder.viewType)
        }
    }

    fun registerViewHolder(type: String, name: String, version: String, creator: ViewHolderCreator<*>) {
        // Builds the id from its three parts, so this shares entries with the string-id overload.
        return registerViewHolder(FloorViewModel.viewTypeId(type, name, version), creator)
    }

    fun unregisterViewHolder(type: String, name: String, version: String) {
        return unregisterViewHolder(FloorViewModel.viewTypeId(type, name, version))
    }

    fun registerViewHolder(viewTypeId: String, creator: ViewHolderCreator<*>) {
        val viewTypeHolder = ViewTypeHolder(nextViewType++, creator)
        val prevTypeHolder = vhCreatorsById.put(viewTypeId, viewTypeHolder)
        if (prevTypeHolder != null) {
            viewTypeMap.remove(prevTypeHolder.viewType)
        }
        viewTypeMap[viewTypeHolder.viewType] = viewTypeHolder
    }

    fun unregisterViewHolder(viewTypeId: String) {
        val prevTypeHolder = vhCreatorsById.remove(viewTypeId)
        if (prevTypeHolder != null) {
            viewTypeMap.remove(prevTypeHolder.viewType)
        }
    }

    override fun getItemViewType(viewModel: FloorViewModel): Int? {
        // 先按 viewTypeId 查找，找不到再按 class 查找
        val itemType   = vhCreatorsById[viewModel.viewTypeId]?.viewType
                ?:vhCreatorsByClazz[viewModel::class.java]?.viewType
        if (null != itemType ){
            Log.d("FloorPerformance", "itemType $itemType "+ " vm name "+viewModel.floorName)
        }
        return itemType
    }

    /**
     * Calls loggingFunction with the elapsed milliseconds only if function returns normally.
     */
    inline fun <T> measureTimeMillis(loggingFunction: (Long) -> Unit, function: () -> T): T {
        val start = System.currentTimeMillis()
        val result = function()
        loggingFunction((System.currentTimeMillis() - start))
        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<out FloorViewModel> {
        val start = System.currentTimeMillis()
        // This throws for any type this factory never issued or has since unregistered.
        val viewTypeHolder = (viewTypeMap[viewType]
                ?: throw RuntimeException("Can't find creator for viewType: $viewType"))
        val holder = viewTypeHolder.creator.create(parent).apply {
            // When lifecycleOwner is null, no observer is added and owner stays null.
            this@ViewHolderFactory.lifecycleOwner?.lifecycle?.addObserver(this)
        }
        holder.owner = lifecycleOwner
        Log.d("FloorPerformance", "createView type " + viewType + " " + (System.currentTimeMillis() - start) + " ")
        return holder
    }

    /**
     * base viewHolder
     *
     * bind 不允许抛出异常
     */
    abstract class Holder<T : FloorViewModel>
    /**
     * Gives Java an itemView-only constructor, with requireVisibleRect defaulting to false.
     */
    @JvmOverloads
    constructor(itemView: View, requireVisibleRect: Boolean = false) : BaseViewHolder(itemView, requireVisibleRect),
            LifecycleObserver {
        var owner: LifecycleOwner? = null

        /**
         * holder绑定到数据的时候会调用
         * [FloorViewModel] 根据业务方子类的泛型确定
         */
        override fun bind(viewModel: FloorViewModel?) {
            try {
                val startTime = System.currentTimeMillis()
                // T is erased, so this cast checks only against FloorViewModel. A mismatched model
                // therefore fails inside onBind, where the catch below reports it.
                onBind(viewModel as? T)
                val timeMillis = (System.currentTimeMillis() - startTime)
                Log.d("FloorPerformance", "bind time type vm " + viewModel?.floorName+ " time " + timeMillis)
            } catch (error: Throwable) {
                // Any Throwable, Errors included, ends here, and the timing log is skipped.
                bindErrorReport(error)
            }
        }

        /**
         * 绑定数据的时候调用
         */
        abstract fun onBind(viewModel: T?)

        /**
         * 当bind发生异常的时候通知一下
         */
        open fun bindErrorReport(error: Throwable?) {
            // The default only logs. Subclasses may override this to report binding errors
            // elsewhere.
            Log.e("ViewHolderFactory", "bind error $error")
        }
    }
}
