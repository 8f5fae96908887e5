/*
 * Renders a floor view model inside a pull-to-refresh container. Body floors go to a RecyclerView
 * through the adapter helper, top and bottom sticky floors go to lazily created LinearLayouts, and
 * one scrollable floor goes straight into the coordinator layout. Setting viewModel moves LiveData
 * observers to the new model, and each emission runs setTopSticky, setBottomSticky or setBody.
 * These diff the new models position by position against those rendered last, keeping holders in
 * viewHolders. BehaviorManager passes the sticky views and floating flags to the BodyBehaviors,
 * and ViewHolderOffsetHelper sends visibility and offset events to holders and listeners. The view
 * acts as its own lifecycle owner and mirrors whatever lifecycle it observes.
 */
package com.alibaba.global.floorcontainer.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.paging.PagedList
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.annotation.MainThread
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.Log
import com.alibaba.global.floorcontainer.R
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.vm.IFloorContainerViewModel
import com.alibaba.global.floorcontainer.vm.IPagedFloorContainerViewModel
import java.lang.ref.WeakReference
import kotlin.math.max

open class FloorContainerView : SwipeRefreshLayout, LifecycleOwner, LifecycleObserver {

    companion object {
        const val TAG = "FloorContainerView"
    }

    /**
     * Built on first access and inserted into the coordinator at index 1, or index 2 when a scroll
     * body model is set, so it follows the scroll body that setBody puts at index 1 and draws over
     * the children before it.
     */
    private val topStickyContainerDelegate: Lazy<LinearLayout> =
        lazy {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                tag = "top_sticky"
                this@FloorContainerView.findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)
                    .addView(this, (1 + if (scrollBodyVm == null) 0 else 1), CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    /**
     * Any call to setTopSticky reads this, even with null data, so the first call creates and
     * inserts the container.
     */
    private val topStickyContainer: LinearLayout by topStickyContainerDelegate
    /**
     * Index -1 appends the container as the last coordinator child, and bottom gravity pins it to
     * the bottom edge.
     */
    private val bottomStickyContainerDelegate: Lazy<LinearLayout> =
        lazy {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                tag = "bottom_sticky"
                this@FloorContainerView.findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)
                    .addView(this, -1, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.BOTTOM
                    })
            }
        }
    private val bottomStickyContainer: LinearLayout by bottomStickyContainerDelegate
    /**
     * Models whose holders are in the top container, in child order; the next setTopSticky diffs
     * against them by index.
     */
    private var topStickyVms: List<FloorViewModel>? = null
    /**
     * When true the body isn't clipped under this container, and the behaviors are told it floats.
     */
    private var topStickyContainerFloating: Boolean = false
    private var bottomStickyVms: List<FloorViewModel>? = null
    private var bottomStickyContainerFloating: Boolean = false
    /**
     * Model of the scroll body currently rendered at coordinator index 1, or null if none.
     */
    private var scrollBodyVm: FloorViewModel? = null
    /**
     * Read from XML attributes; when set, other coordinator children don't draw under the
     * non-floating sticky containers.
     */
    private var clipToTopSticky = false
    private var clipToBottomSticky = false

    /**
     * Starts at INITIALIZED, so LiveData observers registered with this owner get nothing until
     * forwarded events bring it to STARTED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * The insets listener consumes system window insets. On P and later, with refresh enabled and
     * the view's top above the display cutout's safe inset, it moves the spinner down by that
     * inset. The base offsets are cached on the first pass, so repeated inset passes add the
     * cutout to the same values: start 0 and end 64 with a cutout of 80 give 80 and 144 every
     * time, not 160 and 224.
     */
    constructor(context: Context) : super(context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemWindowInsets = insets?.consumeSystemWindowInsets()
                if (null != systemWindowInsets) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isEnabled) {
                        val rootWindowInsets = rootWindowInsets
                        val dispCutTop = rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
                        getLocationInWindow(tmpLocation)
                        if (tmpLocation[1] < dispCutTop) {
                            val startOffset = originalStartOffset ?: progressViewStartOffset.also {
                                originalStartOffset = it
                            }
                            val endOffset = originalEndOffset ?: progressViewEndOffset.also {
                                originalEndOffset = it
                            }
                            setProgressViewOffset(false, startOffset + dispCutTop, endOffset + dispCutTop)
                        }
                    }
                }
                // If consuming returns null, the untouched insets are passed on.
                systemWindowInsets ?: insets
            }
        }
        initView(context, null as AttributeSet?)
    }

    /**
     * Same insets handling as the single-argument constructor; XML attributes then reach initView.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemWindowInsets = insets?.consumeSystemWindowInsets()
                if (null != systemWindowInsets) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isEnabled) {
                        val rootWindowInsets = rootWindowInsets
                        val dispCutTop = rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
                        getLocationInWindow(tmpLocation)
                        if (tmpLocation[1] < dispCutTop) {
                            val startOffset = originalStartOffset ?: progressViewStartOffset.also {
                                originalStartOffset = it
                            }
                            val endOffset = originalEndOffset ?: progressViewEndOffset.also {
                                originalEndOffset = it
                            }
                            setProgressViewOffset(false, startOffset + dispCutTop, endOffset + dispCutTop)
                        }
                    }
                }
                systemWindowInsets ?: insets
            }
        }
        initView(context, attrs)
    }

    /**
     * Does nothing when the same instance is set again. Otherwise it detaches every observer from
     * the old model before observing the new one, so old emissions can't render. Setting null
     * clears all rendered floors.
     */
    var viewModel: IFloorContainerViewModel? = null
        @MainThread
        set(value) {
            if (field != value) {
                field?.let {
                    if (it is IPagedFloorContainerViewModel) {
                        it.hasAfter.removeObservers(this)
                        it.beforeState.removeObservers(this)
                        it.afterState.removeObservers(this)
                    }
                    it.floorList.removeObservers(this)
                    it.topSticky.removeObservers(this)
                    it.bottomSticky.removeObservers(this)
                    it.state.removeObservers(this)
                }
                field = value
                value?.let {
                    it.topSticky.observe(this, Observer {
                        setTopSticky(it)
                    })
                    it.bottomSticky.observe(this, Observer {
                        setBottomSticky(it)
                    })
                    it.floorList.observe(this, Observer {
                        setBody(it)
                    })
                    // The spinner is only driven while pull-to-refresh is enabled; it shows
                    // exactly while the state is LOADING.
                    it.state.observe(this, Observer {
                        if (isEnabled) {
                            isRefreshing = it == NetworkState.LOADING
                        }
                    })
                    if (it is IPagedFloorContainerViewModel) {
                        // A true or null hasAfter hides the scroll body and only false shows it.
                        // If the scroll body doesn't exist yet, the value waits in
                        // BehaviorManager.
                        it.hasAfter.observe(this, Observer {
                            behaviorManager.setScrollBodyVisibility(if (it != false) View.GONE else View.VISIBLE)
                        })
                        it.beforeState.observe(this, Observer {
                            adapterHelper.setBeforeState(it)
                        })
                        it.afterState.observe(this, Observer {
                            adapterHelper.setAfterState(it)
                        })
                    }
                } ?: clearData()
            }
        }

    /**
     * Passing null to each setter makes renderViewModel remove every view that was rendered last.
     */
    private fun clearData() {
        setBody(null)
        setTopSticky(null)
        setBottomSticky(null)
    }

    private val behaviorManager = BehaviorManager()
    /**
     * Holders rendered outside the RecyclerView, keyed by their current model; insertion order is
     * kept, and renderViewModel re-keys an entry whenever a holder is reused for a new model.
     */
    private val viewHolders: MutableMap<FloorViewModel, FloorAdapter.ViewHolder> = LinkedHashMap()

    /**
     * The holders rendered outside the list (top and bottom sticky, scroll body), by their models.
     */
    fun getViewHolders(): MutableMap<FloorViewModel, FloorAdapter.ViewHolder> = viewHolders

    /**
     * Paging requests from the adapter are forwarded only to a paged view model; for any other
     * model they do nothing, and loadInitial is always ignored.
     */
    private val adapterHelper = FloorAdapterHelper(object : FloorAdapter.LoadCallback {
        override fun loadBefore(force: Boolean) {
            (viewModel as? IPagedFloorContainerViewModel)?.loadBefore(force)
        }

        override fun loadAfter(force: Boolean) {
            (viewModel as? IPagedFloorContainerViewModel)?.loadAfter(force)
        }

        override fun loadInitial(force: Boolean) {
        }
    })

    /**
     * The adapter helper that creates and binds this container's holders; its bindViewHolder
     * rebinds a holder outside the list.
     */
    fun getAdapter(): FloorAdapterHelper = adapterHelper

    /**
     * Must run before any setter that renders, because renderViewModel uses
     * viewHolderOffsetHelper, which is created here. The helper is built after the adapter helper
     * gets the RecyclerView, and its init reads that RecyclerView.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) {
        View.inflate(context, R.layout.floor_container_layout, this)
        context.obtainStyledAttributes(attrs, R.styleable.FloorContainerView, defStyleAttr, 0)?.let {
            // Pull-to-refresh is off unless the refreshable attribute is true; the clip flags keep
            // their field defaults when unset.
            isEnabled = it.getBoolean(R.styleable.FloorContainerView_refreshable, false)
            clipToTopSticky = it.getBoolean(R.styleable.FloorContainerView_clipToTopSticky, clipToTopSticky)
            clipToBottomSticky = it.getBoolean(R.styleable.FloorContainerView_clipToBottomSticky, clipToBottomSticky)
            it.recycle()
        }
        findViewById<FCCoordinatorLayout>(R.id.coordinator_layout).run {
            // Every coordinator child is drawn through drawCoordinatorLayoutChild so sticky
            // clipping can apply.
            onDrawChildListener = { canvas, child, drawingTime ->
                drawCoordinatorLayoutChild(canvas, child, drawingTime)
            }
        }
        setOnRefreshListener {
            // A pull only reaches the view model's refresh when a view model is set.
            viewModel?.run {
                refresh()
            }
        }
        adapterHelper.setRecyclerView(findViewById(R.id.recycler_view))
        val behavior = findViewById<RecyclerView>(R.id.recycler_view).behavior()
        // The RecyclerView's behavior is kept only when it is a BodyBehavior; otherwise
        // BehaviorManager has no body behavior.
        behaviorManager.bodyBehavior = behavior as? BodyBehavior
        viewHolderOffsetHelper = ViewHolderOffsetHelper(this, behaviorManager)
        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED)
    }

    /**
     * Returns null for a null or empty list, otherwise the shared isFloating value. For example,
     * [true, true] gives true, while [true, false] throws on the second item.
     */
    private fun isFloating(data: List<FloorViewModel>?): Boolean? {
        var isFloating: Boolean? = null
        data?.forEach { d ->
            isFloating = if (isFloating == null) {
                d.isFloating
            } else {
                if (isFloating != d.isFloating) {
                    throw IllegalArgumentException("All items in data should have the same isFloating value.")
                }
                d.isFloating
            }
        }
        return isFloating
    }

    /**
     * Looked up again on each access rather than cached.
     */
    val recyclerView: RecyclerView
        get() = findViewById(R.id.recycler_view)

    /**
     * Reused buffer for getLocationInWindow in the insets listener.
     */
    private val tmpLocation = IntArray(2)
    /**
     * Spinner offsets captured before the first cutout shift; null until then.
     */
    private var originalStartOffset: Int? = null
    private var originalEndOffset: Int? = null

    /**
     * Both branches leave the rectangle out of the canvas's drawable area: clipOutRect on O and
     * later, a DIFFERENCE clip before that.
     */
    private fun clipOutRect(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutRect(left, top, right, bottom)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), Region.Op.DIFFERENCE)
        }
    }

    /**
     * Sticky containers draw without extra clipping. Any other child has the rectangles of the
     * non-floating, non-empty sticky containers cut out. The canvas is saved at most once even
     * when both containers clip, so one restore matches it.
     */
    private fun drawCoordinatorLayoutChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Reading the containers only when already created keeps a draw pass from creating and
        // inserting them.
        val topStickyContainerLocal = if (topStickyContainerDelegate.isInitialized()) topStickyContainer else null
        val bottomStickyContainerLocal = if (bottomStickyContainerDelegate.isInitialized()) bottomStickyContainer else null
        if (child == topStickyContainerLocal || child == bottomStickyContainerLocal) {
            return super.drawChild(canvas, child, drawingTime)
        }
        var clipped = false
        if (clipToTopSticky && !topStickyContainerFloating) {
            topStickyContainerLocal?.let {
                if (it.height > 0) {
                    canvas.save()
                    clipped = true
                    clipOutRect(canvas, it.left, it.top, it.right, it.bottom)
                }
            }
        }
        if (clipToBottomSticky && !bottomStickyContainerFloating) {
            bottomStickyContainerLocal?.let {
                if (it.height > 0) {
                    if (!clipped) {
                        canvas.save()
                    }
                    clipped = true
                    clipOutRect(canvas, it.left, it.top, it.right, it.bottom)
                }
            }
        }
        val ret = super.drawChild(canvas, child, drawingTime)
        if (clipped) {
            canvas.restore()
        }
        return ret
    }

    /**
     * Resting top of the RecyclerView: coordinator top padding plus the RecyclerView's top margin
     * plus the BodyBehavior's topExtra, each counted as 0 when absent. For example, 0 + 16 + 100 =
     * 116.
     */
    private fun recyclerViewTopBound(): Int {
        return findViewById<FCCoordinatorLayout>(R.id.coordinator_layout).paddingTop +
                (findViewById<RecyclerView>(R.id.recycler_view).layoutParams as? MarginLayoutParams)?.topMargin.orElse(0) +
                (findViewById<RecyclerView>(R.id.recycler_view).behavior() as? BodyBehavior)?.topExtra.orElse(0)
    }

    /**
     * Counts as scrollable when the list sits above its resting top (top 50 against a bound of
     * 116) or can scroll up itself, so a pull only starts refresh at the real top.
     */
    override fun canChildScrollUp(): Boolean {
        return findViewById<RecyclerView>(R.id.recycler_view).top < recyclerViewTopBound() ||
                findViewById<RecyclerView>(R.id.recycler_view).canScrollVertically(-1)
    }

    /**
     * The floating flag is set before rendering so the behaviors and the draw clipping see the new
     * value.
     */
    private fun setBottomSticky(data: List<FloorViewModel>?) {
        bottomStickyContainerFloating = isFloating(data).orElse(false)

        val holders =
                renderViewModel(data,
                        bottomStickyVms,
                        bottomStickyContainer,
                        0)
        behaviorManager.setBottomSticky(bottomStickyContainer, bottomStickyContainerFloating)
        // Keeps the models whose holders exist, in container order. For example, data [A, B, C]
        // with no holder for B stores [A, C].
        bottomStickyVms = holders?.mapIndexedNotNull { index, vh -> if (vh == null || data == null) null else data.getOrNull(index) }
    }

    private fun setTopSticky(data: List<FloorViewModel>?) {
        topStickyContainerFloating = isFloating(data).orElse(false)

        val holders =
                renderViewModel(data,
                        topStickyVms,
                        topStickyContainer,
                        0)
        behaviorManager.setTopSticky(topStickyContainer, topStickyContainerFloating)
        topStickyVms = holders?.mapIndexedNotNull { index, vh -> if (vh == null || data == null) null else data.getOrNull(index) }
        // Lays the coordinator out again so the body is positioned against the new top sticky
        // height.
        findViewById<FCCoordinatorLayout>(R.id.coordinator_layout).requestLayout()
    }

    /**
     * Renders one model at child index pos and returns its holder, or null when nothing is shown
     * there. A null model removes the previous model's view. A previous holder with the same item
     * is reused and rebound only when the content differs. Otherwise the old view is removed and a
     * new holder is created, bound and reported attached.
     */
    private fun renderViewModel(vm: FloorViewModel?, lastVm: FloorViewModel?, container: ViewGroup, pos: Int): FloorAdapter.ViewHolder? {
        if (vm == null) {
            if (lastVm != null) {
                viewHolders[lastVm]?.run {
                    viewHolders.remove(lastVm)
                    container.removeViewAt(pos)
                    viewHolderOffsetHelper.onViewHolderDetached(this)
                }
            }
            return null
        }
        // The old entry is always removed, so a reused holder is stored again under the new model.
        viewHolders.remove(lastVm)?.let { lastCachedHolder ->
            if (lastVm != null && lastVm.sameItem(vm)) {
                if (!lastVm.sameContent(vm)) {
                    adapterHelper.bindViewHolder(vm, lastCachedHolder)
                }
                viewHolders[vm] = lastCachedHolder
                return lastCachedHolder
            }
            // The old view must leave index pos before the new holder is inserted there.
            container.removeViewAt(pos)
            viewHolderOffsetHelper.onViewHolderDetached(lastCachedHolder)
        }
        // When no holder is created, nothing is tracked and null makes the caller keep its
        // position.
        return adapterHelper.createViewHolder(vm, container, pos)?.apply {
            viewHolders[vm] = this
            adapterHelper.bindViewHolder(vm, this)
            viewHolderOffsetHelper.onViewHolderAttached(this)
        }
    }

    /**
     * Walks the longer of the two lists so old models past the new list's end get removed.
     * currentPos advances only for shown holders, so removals shift later items correctly. For
     * example, old [A, B, C] and new [A2, D]: A2 reuses A's holder at 0, D replaces B at 1, and
     * C's view, now at 2, is removed.
     */
    private fun renderViewModel(vms: List<FloorViewModel>?, lastVms: List<FloorViewModel>?, container: ViewGroup, offset: Int): List<FloorAdapter.ViewHolder?>? {
        // An empty or null list gives null, which clears the stored sticky models.
        val holders = if ((vms?.size ?: 0) > 0) mutableListOf<FloorAdapter.ViewHolder?>() else null
        var currentPos = offset
        for (i in 0 until max(vms?.size ?: 0, lastVms?.size ?: 0)) {
            val holder = renderViewModel(
                    vms?.getOrNull(i),
                    lastVms?.getOrNull(i),
                    container,
                    currentPos)
            holder?.run {
                currentPos++
            }
            // Entries are added only for the new list's indices, so the result lines up with vms,
            // with null where no holder was made.
            if (i < (vms?.size ?: 0) && holders != null) {
                holders.add(holder)
            }
        }
        return holders
    }

    /**
     * A PagedList goes to the adapter as it is and is never searched for scrollable models.
     */
    private fun setBody(data: List<FloorViewModel>?) {
        // Scrollable view models are taken out of the list and rendered directly into the coordinator layout.
        var scrollableVmList: MutableList<FloorViewModel>? = null
        var removedData: MutableList<FloorViewModel>? = null
        if (data !is PagedList<*> && data != null) {
            data.forEach {
                if (it.isScrollable) {
                    if (removedData == null) {
                        // The copy is made only when a scrollable model turns up, so a list
                        // without one is submitted unchanged.
                        removedData = data.toMutableList()
                    }
                    removedData?.remove(it)
                    if (scrollableVmList == null) {
                        scrollableVmList = mutableListOf()
                    }
                    scrollableVmList?.add(it)
                }
            }
        }
        adapterHelper.submitList(removedData ?: data)

        // Only the first scrollable model is rendered; any others are still taken out of the
        // submitted list.
        if ((scrollableVmList?.size ?: 0) > 1) {
            Log.wtf(TAG, "Scrollable FloorViewModel only support one now.")
        }
        val scrollBody = scrollableVmList?.getOrNull(0)

        // The scroll body goes to coordinator index 1, right after the first child.
        val holder = renderViewModel(
                scrollBody,
                scrollBodyVm,
                findViewById<FCCoordinatorLayout>(R.id.coordinator_layout),
                1)
        // The scroll body model is stored only when its holder exists, so the next diff compares
        // against what is really shown.
        holder?.run {
            scrollBodyVm = scrollBody
        } ?: run {
            scrollBodyVm = null
        }
        // Setting this installs a fresh BodyBehavior on the scroll body, or drops the scroll body
        // behavior when null.
        behaviorManager.scrollBody = holder?.itemView
    }

    /**
     * Add a [AdapterDelegate] to this container.
     */
    @MainThread
    fun registerAdapterDelegate(delegate: AdapterDelegate<*>) {
        // The delegate takes this view as its lifecycle owner, so it follows the same forwarded
        // lifecycle.
        delegate.lifecycleOwner = this
        adapterHelper.registerAdapterDelegate(delegate)
    }

    fun refreshViewAppear() {
        viewHolderOffsetHelper.refreshViewAppear()
    }

    @MainThread
    fun unregisterAdapterDelegate(adapterDelegate: AdapterDelegate<*>) {
        // The owner is cleared only when it is this container, so a delegate re-registered
        // elsewhere keeps its new owner.
        if (adapterDelegate.lifecycleOwner == this) {
            adapterDelegate.lifecycleOwner = null
        }
        adapterHelper.unregisterAdapterDelegate(adapterDelegate)
    }

    @MainThread
    fun scrollToTop() {
        // Resets the body behavior offsets to 0 and scrolls any scroll body to its top, then the
        // list goes back to its first item.
        viewHolderOffsetHelper.setOuterOffset(0, 0)
        recyclerView.scrollToPosition(0)
    }

    @MainThread
    fun setOuterOffset(outerOffsetX: Int, outerOffsetY: Int) {
        viewHolderOffsetHelper.setOuterOffset(outerOffsetX, outerOffsetY)
    }

    @MainThread
    fun addOffsetListener(listener: OffsetListener) {
        viewHolderOffsetHelper.addOffsetListener(listener)
    }

    @MainThread
    fun removeOffsetListener(listener: OffsetListener) {
        viewHolderOffsetHelper.removeOffsetListener(listener)
    }

    @MainThread
    fun clearOffsetListeners() {
        viewHolderOffsetHelper.clearOffsetListeners()
    }

    /**
     * dx and dy come from RecyclerView scrolling and are 0 for behavior offset changes; the outer
     * offsets are the body behavior's current offsets.
     */
    interface OffsetListener {
        fun onChanged(container: FloorContainerView, dx: Int, dy: Int, outerOffsetX: Int, outerOffsetY: Int)
    }

    /**
     * Remembers the sticky views and floating flags so a behavior created later starts with them.
     * The RecyclerView's behavior is always marked first, and the scroll body's behavior is marked
     * last.
     */
    class BehaviorManager {
        private var topFloating: Boolean = false
        private var topSticky: View? = null
        private var bottomSticky: View? = null
        private var bottomFloating: Boolean = false
        /**
         * Applies any visibility that arrived before the scroll body existed, then gives it a new
         * BodyBehavior when its params are CoordinatorLayout params. With a body behavior present,
         * the scroll body is not first and the body is no longer last.
         */
        var scrollBody: View? = null
            set(value) {
                field = value
                if (value != null && scrollBodyVisibility != null) {
                    value.visibility = scrollBodyVisibility!!
                    scrollBodyVisibility = null
                }
                val newBehavior = value?.run {
                    (layoutParams as? CoordinatorLayout.LayoutParams)?.run {
                        BodyBehavior().also {
                            it.isFirst = bodyBehavior == null
                            it.isLast = true
                            it.setTopSticky(topSticky, topFloating)
                            it.setBottomSticky(bottomSticky, bottomFloating)
                            behavior = it
                        }
                    }
                }
                scrollBodyBehavior = newBehavior
                bodyBehavior?.run {
                    isLast = scrollBodyBehavior == null
                }
            }
        /**
         * Reassigning updates the first/last flags on both behaviors and hands the new one the
         * current sticky views.
         */
        var bodyBehavior: BodyBehavior? = null
            set(value) {
                scrollBodyBehavior?.isFirst = value == null
                value?.run {
                    isFirst = true
                    isLast = scrollBodyBehavior == null
                    setTopSticky(topSticky, topFloating)
                    setBottomSticky(bottomSticky, bottomFloating)
                }
                field = value
            }
        private var scrollBodyBehavior: BodyBehavior? = null
        /**
         * Visibility requested while no scroll body existed; applied and cleared by the scrollBody
         * setter.
         */
        private var scrollBodyVisibility: Int? = null

        /**
         * 0 when the list has no BodyBehavior.
         */
        val topAndBottomOffset: Int
            get() = bodyBehavior?.topAndBottomOffset ?: 0

        val leftAndRightOffset: Int
            get() = bodyBehavior?.leftAndRightOffset ?: 0

        fun setTopSticky(view: View?, floating: Boolean) {
            topSticky = view
            topFloating = floating
            bodyBehavior?.setTopSticky(view, floating)
            scrollBodyBehavior?.setTopSticky(view, floating)
        }

        fun setBottomSticky(view: View?, floating: Boolean) {
            bottomSticky = view
            bottomFloating = floating
            bodyBehavior?.setBottomSticky(view, floating)
            scrollBodyBehavior?.setBottomSticky(view, floating)
        }

        /**
         * The arguments set only the body behavior's offsets; a RecyclerView or NestedScrollView
         * scroll body is scrolled to its top each time.
         */
        fun setOuterOffset(outerOffsetX: Int, outerOffsetY: Int) {
            bodyBehavior?.leftAndRightOffset = outerOffsetX
            bodyBehavior?.topAndBottomOffset = outerOffsetY
            (scrollBody as? RecyclerView)?.scrollToPosition(0)
            (scrollBody as? NestedScrollView)?.run {
                scrollTo(scrollX, 0)
            }
        }

        fun addOnOffsetChangedListener(listener: ViewOffsetBehavior.OnOffsetChangedListener) {
            bodyBehavior?.addOnOffsetChangedListener(listener)
        }

        fun removeOnOffsetChangedListener(listener: ViewOffsetBehavior.OnOffsetChangedListener) {
            bodyBehavior?.removeOnOffsetChangedListener(listener)
        }

        /**
         * Without a scroll body the value is stored, and only the last one is kept until a scroll
         * body is set.
         */
        fun setScrollBodyVisibility(visibility: Int) {
            scrollBody?.run {
                setVisibility(visibility)
            } ?: let {
                scrollBodyVisibility = visibility
            }
        }

    }

    /**
     * Tracks holders that need their visible rect. The scroll and behavior-offset listeners are
     * installed once there are tracked holders or offset listeners, and removed when both are
     * empty. Rect updates are batched into one handler message per 200 ms window.
     */
    class ViewHolderOffsetHelper(val floorContainer: FloorContainerView, val behaviorManager: BehaviorManager) {
        private var offsetListeners: MutableList<OffsetListener>? = null

        private val recyclerView: RecyclerView
            get() = floorContainer.recyclerView

        /**
         * Each tracked holder maps to the rect last reported to it; a new entry starts empty, so
         * the first dispatch reports any visible area.
         */
        private val requireRectViewHolders: HashMap<FloorAdapter.ViewHolder, Rect> = HashMap()

        /**
         * Holders that don't need a rect are told they are visible at once; the others wait for
         * the first dispatch.
         */
        internal fun onViewHolderAttached(holder: FloorAdapter.ViewHolder) {
            if (holder.requireVisibleRect) {
                requireRectViewHolders[holder] = Rect()
                holder.itemView.addOnLayoutChangeListener(onLayoutChangeListener)
                addChildrenListenersIfNecessary()
            } else {
                holder.onVisibleChanged(true, null)
            }
        }

        /**
         * Every detached holder gets a visible-false call, tracked or not.
         */
        internal fun onViewHolderDetached(holder: FloorAdapter.ViewHolder) {
            if (holder.requireVisibleRect) {
                requireRectViewHolders.remove(holder)
                holder.itemView.removeOnLayoutChangeListener(onLayoutChangeListener)
                removeChildrenListenersIfNecessary()
            }
            holder.onVisibleChanged(false, null)
        }

        /**
         * The flag keeps the listeners from being added twice.
         */
        private fun addChildrenListenersIfNecessary() {
            if (!childrenListenersSet && (requireRectViewHolders.size > 0 || (offsetListeners?.size ?: 0) > 0)) {
                recyclerView.addOnScrollListener(recyclerViewOnScrollListener)
                behaviorManager.addOnOffsetChangedListener(behaviorOffsetListener)
                childrenListenersSet = true
            }
        }

        private var childrenListenersSet = false

        /**
         * Listeners come off only when no tracked holder and no offset listener remain.
         */
        private fun removeChildrenListenersIfNecessary() {
            if (childrenListenersSet && requireRectViewHolders.size == 0 && (offsetListeners?.size
                            ?: 0) == 0) {
                recyclerView.removeOnScrollListener(recyclerViewOnScrollListener)
                behaviorManager.removeOnOffsetChangedListener(behaviorOffsetListener)
                childrenListenersSet = false
            }
        }

        /**
         * Lazy, so it is created only when listeners are first installed.
         */
        private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener by lazy {
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (requireRectViewHolders.size > 0) {
                        postDispatchVisibleChanged()
                    }
                    offsetListeners?.forEach { listener -> listener.onChanged(floorContainer, dx, dy, behaviorManager.leftAndRightOffset, behaviorManager.topAndBottomOffset) }
                }
            }
        }

        private val behaviorOffsetListener: ViewOffsetBehavior.OnOffsetChangedListener by lazy {
            object : ViewOffsetBehavior.OnOffsetChangedListener {
                override fun onOffsetChanged(leftAndRightOffset: Int, topAndBottomOffset: Int) {
                    if (requireRectViewHolders.size > 0) {
                        postDispatchVisibleChanged()
                    }
                    offsetListeners?.forEach { listener -> listener.onChanged(floorContainer, 0, 0, leftAndRightOffset, topAndBottomOffset) }
                }
            }
        }

        fun setOuterOffset(outerOffsetX: Int, outerOffsetY: Int) {
            behaviorManager.setOuterOffset(outerOffsetX, outerOffsetY)
        }

        fun addOffsetListener(listener: OffsetListener) {
            (offsetListeners ?: mutableListOf<OffsetListener>().also { offsetListeners = it }).add(listener)
            addChildrenListenersIfNecessary()
        }

        fun removeOffsetListener(listener: OffsetListener) {
            offsetListeners?.remove(listener)
            removeChildrenListenersIfNecessary()
        }

        fun clearOffsetListeners() {
            offsetListeners?.clear()
            removeChildrenListenersIfNecessary()
        }

        /**
         * Holds the helper weakly, so a pending message doesn't keep the helper alive; messages
         * with any other code are left unhandled.
         */
        private class DispatchCallback(val helperRef: WeakReference<ViewHolderOffsetHelper>) : Handler.Callback {
            override fun handleMessage(msg: Message?): Boolean {
                if (msg?.what == MSG_DISPATCH_VISIBLE_CHANGED) {
                    helperRef.get()?.dispatchVisibleChanged()
                    return true
                }
                return false
            }
        }

        /**
         * Built without an explicit looper, so it runs on the looper of the thread that constructs
         * the view.
         */
        private val handler = Handler(DispatchCallback(WeakReference(this)))

        /**
         * Only one message is pending at a time. Triggers at 0, 16 and 32 ms produce a single
         * dispatch about 200 ms after the first one.
         */
        private fun postDispatchVisibleChanged() {
            if (!handler.hasMessages(MSG_DISPATCH_VISIBLE_CHANGED)) {
                handler.sendEmptyMessageDelayed(MSG_DISPATCH_VISIBLE_CHANGED, DELAY)
            }
        }

        /**
         * Writes into the given rect when there is one; a view with no visible part gets an empty
         * rect instead of stale bounds.
         */
        private fun getVisibleRect(view: View, rect: Rect? = null): Rect {
            return (rect ?: Rect()).apply {
                if (!view.getLocalVisibleRect(this)) {
                    setEmpty()
                }
            }
        }

        /**
         * Only holders that track a visible rect are notified.
         */
        fun refreshViewAppear() {
            requireRectViewHolders.forEach {
                it.key.onViewWillAppear()
            }
        }

        fun willAppearOnResume() {
            requireRectViewHolders.forEach {
                it.key.onViewWillAppear()
            }
        }

        fun willDisappearOnPause() {
            requireRectViewHolders.forEach {
                it.key.onViewWillDisappear()
            }
        }

        /**
         * Only holders whose visible rect changed are notified. The rect is copied into the stored
         * value because tempRc is reused for every holder, and the holder receives the stored
         * instance.
         */
        private fun dispatchVisibleChanged() {
            requireRectViewHolders.forEach foreach@{
                val visibleRect = getVisibleRect(it.key.itemView, tempRc)
                if (visibleRect == it.value) {
                    return@foreach
                }
                it.value.set(visibleRect)
                it.key.onVisibleChanged(true, it.value)
            }
        }

        /**
         * Any layout change of a tracked holder's view schedules a new visibility dispatch.
         */
        private val onLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            postDispatchVisibleChanged()
        }

        companion object {
            private const val DELAY = 200L
            private const val MSG_DISPATCH_VISIBLE_CHANGED = 0
        }

        private val tempRc = Rect()

        /**
         * List holders attached or detached by the RecyclerView go through the same path as sticky
         * and scroll body holders.
         */
        init {
            recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    (recyclerView.getChildViewHolder(view) as? FloorAdapter.ViewHolder)?.let {
                        onViewHolderAttached(it)
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    (recyclerView.getChildViewHolder(view) as? FloorAdapter.ViewHolder)?.let {
                        onViewHolderDetached(it)
                    }
                }
            })
        }
    }

    /**
     * Null-defaulting helpers used where a nullable Int or Boolean needs a fallback.
     */
    private fun Int?.orElse(elseVal: Int) = this ?: elseVal

    private fun Boolean?.orElse(elseVal: Boolean) = this ?: elseVal

    /**
     * Set in initView; renderViewModel and the lifecycle callbacks need it set first.
     */
    private lateinit var viewHolderOffsetHelper: ViewHolderOffsetHelper

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Forwards every event from the observed lifecycle to this view's registry, so its LiveData
     * observers and delegates follow that lifecycle. It only runs once the view is added as an
     * observer of another lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Tracked holders are told they will disappear.
        viewHolderOffsetHelper.willDisappearOnPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewHolderOffsetHelper.willAppearOnResume()
    }

    /**
     * The layout is requested again on a change because onMeasure sizes differently when
     * pull-to-refresh is off.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled != isEnabled) {
            requestLayout()
        }
        super.setEnabled(enabled)
    }

    /**
     * When disabled under an AT_MOST height, the view wraps the coordinator. For example, AT_MOST
     * 1000 with padding 20 + 20 measures the coordinator within 960; a measured height of 300 then
     * forces EXACTLY 340. When enabled, the spec is passed on unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measureSpec = heightMeasureSpec
        if (!isEnabled && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            val paddings = paddingTop + paddingBottom
            findViewById<FCCoordinatorLayout>(R.id.coordinator_layout).measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - paddings, MeasureSpec.AT_MOST)
            )
            measureSpec = MeasureSpec.makeMeasureSpec(findViewById<FCCoordinatorLayout>(R.id.coordinator_layout).measuredHeight + paddings, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, measureSpec)
    }
}
