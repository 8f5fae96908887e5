/*
 * Loads this conversation's "navigation_bar" menu items, clears tips that fatigue rules or the tip
 * switch forbid, and publishes the list as InputMenuState for InputMenuView. It then handles the
 * view's click, show and tip-show BubbleEvents. Clicks are routed by actionType and actionValue,
 * and clicks and shows are sent to UTWrapper. A tip shown adds to both the global and the per-item
 * fatigue counters. resourceFetcherData is written only in start's fetch callback, and tip-show
 * handling reads it afterwards for the global rules.
 */
package com.taobao.message.x.decoration.inputmenu

import android.text.TextUtils
import com.taobao.android.nav.Nav
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactPresenter
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.x.decoration.inputmenu.fatigue.ResourceFatigueManager
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcher
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherData
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation
import com.taobao.statistic.CT

class InputMenuPresenter(private val conversation: Conversation, private val runtimeContext: RuntimeContext) : BaseReactPresenter<InputMenuState>() {
    /**
     * Null until a fetch returns at least one item, and left unchanged when a later fetch comes
     * back empty.
     */
    private var resourceFetcherData: ResourceFetcherData? = null
    private val resourceFetcher : ResourceFetcher = ResourceFetcher()
    /**
     * Read once at construction, with a default of true; when it is false, start clears every tip
     * whatever the fatigue state.
     */
    private val isTipEnable = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "input_menu_tip_enable", true)

    /**
     * Builds the ordered extras shared by click and exposure records; spm falls back to an empty
     * string when the page param is missing, and index is the position the view put in intArg0.
     */
    private fun getUTExt(index : Int, content: String) : Map<String, String> {
        val ext = LinkedHashMap<String, String>()
        ext["spm"] = runtimeContext.param.getString("mpm_page_spm","")
        ext["bizType"] = conversation.conversationIdentifier.bizType
        ext["conversationId"] = conversation.conversationCode
        ext["targetId"] = conversation.conversationIdentifier.target.targetId
        ext["locationNum"] = index.toString()
        ext["summaryType"] = content
        return ext
    }

    /**
     * The first rule's fatigueKey is used as the key for the whole list; a null or empty list does
     * nothing.
     */
    private fun incFatigue(fatigueRuleList: List<FatigueRule>?) {
        if (!CollectionUtil.isEmpty(fatigueRuleList)) {
            ResourceFatigueManager.incFatigue(fatigueRuleList!![0].fatigueKey, fatigueRuleList)
        }
    }

    /**
     * Keyed the same way as incFatigue; a null or empty list counts as not fatigued, so an item
     * without rules keeps its tip.
     */
    private fun isFatigue(fatigueRuleList: List<FatigueRule>?): Boolean {
        if (!CollectionUtil.isEmpty(fatigueRuleList)) {
            return ResourceFatigueManager.isFatigue(fatigueRuleList!!, fatigueRuleList[0].fatigueKey)
        }
        return false
    }

    /**
     * Returns true for the three view events so they stop here; any other event goes to super.
     */
    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when (event?.name) {
            InputMenuView.INPUT_MENU_ITEM_CLICK_EVENT_NAME -> {
                // The view always puts a ResourceFetcherItem in object and the position in intArg0
                // for these event names.
                val item = event.`object` as ResourceFetcherItem
                val index = event.intArg0
                when(item.actionType) {
                    "native" -> {
                        // Only "askGroupOwner" becomes a new bubble event; every other native
                        // value is opened as a URI, the same as non-native types.
                        when(item.actionValue) {
                            "askGroupOwner" -> {
                                dispatch(BubbleEvent<Any?>("event.message.input.addAtGroupOwner"))
                            }
                            else -> {
                                // A null actionValue skips navigation, but the click is still
                                // recorded below.
                                item.actionValue?.let {
                                    Nav.from(runtimeContext.context)
                                        .toUri(it)
                                }
                            }
                        }
                    }
                    else -> {
                        item.actionValue?.let {
                            Nav.from(runtimeContext.context)
                                .toUri(it)
                        }
                    }
                }
                // Runs after routing for every click, askGroupOwner included.
                UTWrapper.recordClick(runtimeContext.param.getString("mpm_page_name"), CT.Button, "autoList_Click", runtimeContext.param.getString("bizType"), getUTExt(index, item.content))
                return true
            }
            InputMenuView.INPUT_MENU_ITEM_SHOW_EVENT_NAME -> {
                val item = event.`object` as ResourceFetcherItem
                val index = event.intArg0
                UTWrapper.recordExpose(runtimeContext.param.getString("mpm_page_name"), "autoList_Show", runtimeContext.param.getInt("bizType").toString(), getUTExt(index, item.content))
                return true
            }
            InputMenuView.TIP_SHOW_EVENT_NAME -> {
                val item = event.`object` as ResourceFetcherItem
                // If no fetch result is stored yet, this call is a no-op and only the item's own
                // rules are counted.
                incFatigue(resourceFetcherData?.fatigueRuleList)
                incFatigue(item.fatigueRuleList)
                return true
            }
            else -> {
            }
        }

        return super.handleEvent(event)
    }

    override fun start() {
        // On an empty or null result only an error is logged, so no state is set and the view
        // keeps whatever it last rendered.
        resourceFetcher.fetchData("navigation_bar", conversation.conversationIdentifier) {
            if (null == it || CollectionUtil.isEmpty(it.resourceFetcherItemList)) {
                MessageLog.e("ResourceFetcher","get data empty")
            } else {
                resourceFetcherData = it

                // 先检测整体资源的频控
                var isGlobalFatigue =isFatigue(it.fatigueRuleList)
                // 去除无效该展示的tip
                for(item in it.resourceFetcherItemList) {
                    // The global check runs once before the loop. For example, if the global rules
                    // are fatigued every tip is cleared; if not, a tip is cleared only when its
                    // own rules are fatigued or tips are switched off.
                    if(!TextUtils.isEmpty(item.tip)) {
                        if((isGlobalFatigue || isFatigue(item.fatigueRuleList) || !isTipEnable)) {
                            // Changes the fetched items in place; the view's showTips skips any
                            // item whose tip is empty.
                            item.tip = null
                        }
                    }
                }

                // Passes the same list that was just filtered, not a copy.
                setState(InputMenuState(
                    it.resourceFetcherItemList
                ))
            }
        }
    }
}
