/*
 * Holds the settings for a list and child-page screen built on the search base frame: creator
 * objects that build widgets, presenters and views, plus layout, scrolling, video and section
 * options. The init block installs default creators for the footer presenter, list presenter, list
 * view, list widget and the three child-page parts, so those fields are never unset. weexMod,
 * muiseMod and footStateView get no default and must be assigned before they are read. Many values
 * are wrapped in MetaProperty rather than stored as plain numbers or flags.
 */
package com.taobao.android.meta

import android.graphics.drawable.Drawable

import com.taobao.android.meta.data.MetaCombo
import com.taobao.android.meta.data.MetaDataSource
import com.taobao.android.meta.data.MetaProperty
import com.taobao.android.meta.data.MetaResult
import com.taobao.android.meta.structure.childpage.IMetaChildPagePresenter
import com.taobao.android.meta.structure.childpage.IMetaChildPageView
import com.taobao.android.meta.structure.childpage.MetaChildPagePresenter
import com.taobao.android.meta.structure.childpage.MetaChildPageView
import com.taobao.android.meta.structure.childpage.MetaChildPageWidget
import com.taobao.android.meta.structure.list.IMetaListPresenter
import com.taobao.android.meta.structure.list.IMetaListView
import com.taobao.android.meta.structure.list.MetaListPlugin
import com.taobao.android.meta.structure.list.MetaListPresenter
import com.taobao.android.meta.structure.list.MetaListView
import com.taobao.android.meta.structure.list.MetaListWidget
import com.taobao.android.meta.structure.state.IMetaStateView
import com.taobao.android.meta.structure.state.footer.IMetaFootStateView
import com.taobao.android.meta.structure.state.footer.MetaFootStatePresenter
import com.taobao.android.searchbaseframe.business.common.list.BaseListView
import com.taobao.android.searchbaseframe.business.srp.CellExposeListenerFactory
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.creator.Creator
import com.taobao.android.searchbaseframe.list.WidgetViewHolder
import com.taobao.android.searchbaseframe.meta.uikit.IMetaScrollListener
import com.taobao.android.searchbaseframe.meta.uikit.IMetaUIProvider
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget
import com.taobao.android.searchbaseframe.mod.IWeexModWidget

/**
 * The class is open, and a subclass's initializers run after this init block, so a subclass that
 * assigns a creator field replaces the default set here.
 */
open class MetaConfig {

    /**
     * lateinit with no default: reading this, muiseMod or footStateView before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var weexMod: Creator<BaseDynModParamPack, out IWeexModWidget>

    var weexCell: Creator<BaseSrpListCellParamPack, WidgetViewHolder<*, *>>? = null

    lateinit var muiseMod: Creator<BaseDynModParamPack, out IMuiseModWidget>

    var muiseCell: Creator<BaseSrpListCellParamPack, WidgetViewHolder<*, *>>? = null

    lateinit var footStateView: Creator<MetaConfig, out IMetaFootStateView>

    /**
     * Non-null with no initializer; it compiles only because the init block assigns it, as it does
     * every other non-null creator without an initializer.
     */
    var footStatePresenter: Creator<MetaConfig, out MetaFootStatePresenter>

    var stateVew: Creator<MetaConfig, out IMetaStateView>? = null

    var headerBehavior: IBehaviorCreator? = null

    var listLayoutType: Int = 0

    /**
     * The out projection lets a creator return any IMetaListPresenter subtype, but readers only
     * see it as IMetaListPresenter.
     */
    var listPresenter: Creator<MetaConfig, out IMetaListPresenter>

    var listView: Creator<MetaConfig, out IMetaListView>

    var listWidget: Creator<BaseSrpParamPack, MetaListWidget>

    var listPlugin: Creator<MetaListWidget, out MetaListPlugin>? = null

    var childPageWidget: Creator<BaseSrpParamPack, out MetaChildPageWidget>

    var childPagePresenter: Creator<MetaConfig, out IMetaChildPagePresenter>

    var childPageView: Creator<MetaConfig, out IMetaChildPageView>

    /**
     * A val holding a MetaProperty: the reference never changes, so any change to this setting
     * goes through the MetaProperty object itself.
     */
    val listTopRadius = MetaProperty(0, false)

    var waterfallGap = BaseSrpListView.WFGAP_DEFAULT

    val listBackgroundColor = MetaProperty(0, false)

    val tabStyleProvider = MetaProperty<IMetaUIProvider?>(null)

    var videoPlay = true

    var videoScrollSampleRate = 3

    var immersiveSupport = false

    var pageBackgroundColor: Int = 0

    var pageBackground: Drawable? = null

    var usePreciseAppearState = false

    val sectionStart = MetaProperty(0, false)

    var outerHeaderScrollable = true

    /**
     * Unlike the val properties, the whole MetaProperty can be replaced here and in
     * observeSection; code still holding the earlier instance keeps that instance.
     */
    var pagerDraggable: MetaProperty<Boolean> = MetaProperty(false, false)

    var observeSection: MetaProperty<Boolean> = MetaProperty(false, false)

    val listPaddingTop = MetaProperty(0, false)
    val listPaddingBottom = MetaProperty(0, false)

    //header区域的上下padding
    val listHeaderPaddingTop = MetaProperty(0, false)
    val listHeaderPaddingBottom = MetaProperty(0, false)

    val listItemMargin = MetaProperty(-1, false)
    val listItemSpacing = MetaProperty(-1, false)

    //footer区域的上下padding
    val listFooterPaddingTop = MetaProperty(0, false)
    val listFooterPaddingBottom = MetaProperty(0, false)

    val triggerScrollThreshold = MetaProperty(10, false)

    val observeSectionChange: MetaProperty<Boolean> = MetaProperty(false)

    val scrollStateListener: MetaProperty<IMetaScrollListener?> = MetaProperty(null)

    var cellExposeFactory: CellExposeListenerFactory? = null

    var invalidateSpanWhenRefresh = false

    var blockFocus = false

    var preserveListHeader: Boolean = true

    var headerReuseFilter: IHeaderReuseFilter? = null

    var styleProvider: Creator<Void, BaseListView.ListStyleProvider>? = null

    var releaseDataSource = true

    var notifyWhenUpdate = false

    var checkGapSwitch = false

    var sectionEnabled = false

    init {
        // The object's type argument is the exact MetaFootStatePresenter, which fits the
        // out-projected field; create ignores pack and returns a new presenter on each call.
        footStatePresenter = object : Creator<MetaConfig, MetaFootStatePresenter> {
            override fun create(pack: MetaConfig): MetaFootStatePresenter {
                return MetaFootStatePresenter()
            }
        }
        listPresenter = object : Creator<MetaConfig, IMetaListPresenter> {
            // The override narrows the return type to MetaListPresenter, which Kotlin allows for a
            // subtype; the presenter is built from whatever MetaConfig the caller passes.
            override fun create(pack: MetaConfig): MetaListPresenter {
                return MetaListPresenter(pack)
            }
        }
        listView = object : Creator<MetaConfig, IMetaListView> {
            override fun create(pack: MetaConfig): MetaListView {
                return MetaListView(pack)
            }
        }
        listWidget = object : Creator<BaseSrpParamPack, MetaListWidget> {
            override fun create(pack: BaseSrpParamPack): MetaListWidget {
                // The widget takes activity, parent, container and setter straight from the pack,
                // and takes its model adapter after the cast in getModel.
                return MetaListWidget(pack.activity, pack.parent, getModel(pack), pack.container, pack.setter)
            }
        }
        childPageWidget = object : Creator<BaseSrpParamPack, MetaChildPageWidget> {
            override fun create(pack: BaseSrpParamPack): MetaChildPageWidget {
                return MetaChildPageWidget(pack.activity, pack.parent, getModel(pack), pack.container, pack.setter)
            }
        }
        childPagePresenter = object : Creator<MetaConfig, IMetaChildPagePresenter> {
            override fun create(pack: MetaConfig): MetaChildPagePresenter {
                return MetaChildPagePresenter(pack)
            }
        }
        childPageView = object : Creator<MetaConfig, IMetaChildPageView> {
            override fun create(pack: MetaConfig): MetaChildPageView {
                return MetaChildPageView(pack)
            }
        }
    }

    /**
     * The cast is unchecked because generic type arguments are erased at runtime. Only the
     * WidgetModelAdapter type itself is checked here, so a mismatched data-source type fails later
     * at the point of use, not at this cast.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun getModel(pack: BaseSrpParamPack): WidgetModelAdapter<MetaDataSource<MetaCombo, MetaResult<MetaCombo>>> {
        return pack.modelAdapter as WidgetModelAdapter<MetaDataSource<MetaCombo, MetaResult<MetaCombo>>>
    }
}
