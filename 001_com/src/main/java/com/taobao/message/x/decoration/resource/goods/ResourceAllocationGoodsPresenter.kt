/*
 * Drives a goods card shown in a chat window's resource allocation slot. start() checks the item
 * id and scene, then on a background task loads the account, data source and goods, and publishes
 * a state built by parseData. handleEvent then reacts to exposure and DinamicX taps by recording
 * tracking, opening the item page, or sending the item link and moving to state 2 or 1. The
 * account, itemInfo and dataSource fields are only assigned inside that background fetch, so tap
 * handlers that read them rely on the fetch having run first.
 */
package com.taobao.message.x.decoration.resource.goods

import android.os.Bundle
import android.util.Base64

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.nav.Nav
import com.taobao.message.account.AccountContainer
import com.taobao.message.account.IAccount
import com.taobao.message.chat.component.chat.ChatConstants
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.datasdk.ext.model.Goods
import com.taobao.message.datasdk.ext.wx.goods.IGoodService
import com.taobao.message.datasdk.facade.message.SendMessageBuilder
import com.taobao.message.datasdk.facade.message.param.TextParam
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.Coordinator
import com.taobao.message.kit.tools.callback.RequestCallback
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.message.x.decoration.dinamicx.DinamicXEvent
import com.taobao.message.x.decoration.resource.ResourceAllocationBasePresenter
import com.taobao.message.x.decoration.resource.ResourceAllocationState
import com.taobao.message.x.decoration.resource.scene.CustomSceneHelper
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.quatavio.R
import com.taobao.statistic.CT

import java.nio.charset.Charset

import kotlin.text.Charsets

class ResourceAllocationGoodsPresenter(private val conversation: Conversation, private val itemId: String, runtimeContext: RuntimeContext) : ResourceAllocationBasePresenter(runtimeContext) {
    companion object {
        const val TAG = "ResourceAllocationGoodsPresenter"
        const val GOODS_SEND_EVENT = "goods_send_event"
        /**
         * Format slots: %1$s takes the Base64 text and %2$s takes the Base64 target nick, both
         * filled by sendMessageToTarget.
         */
        const val ACTION_URL = "wangwang://p2pconversation/sendText?text=%1\$s&toLongId=%2\$s&asLocal=0"
    }
    /**
     * These three are assigned in start()'s background task; reading one before that raises
     * UninitializedPropertyAccessException.
     */
    lateinit var account : IAccount
    lateinit var itemInfo : Goods
    lateinit var dataSource : String
    /**
     * When no IGoodService is registered, listGoods is skipped so no state is published, and
     * sendMessageToTarget uses its default base URL.
     */
    private val goodsService: IGoodService? = GlobalContainer.getInstance().get(IGoodService::class.java)
    /**
     * Returns true for the tap arguments handled here; every other event, including unmatched
     * taps, goes to the base presenter.
     */
    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when (event?.name) {
            "resource_allocation_shown" -> {
                // Exposure tracking reads the page name and bizType from the runtime params and
                // adds the shared extras from getUTExt.
                UTWrapper.recordExpose(runtimeContext.param.getString("mpm_page_name") ,"chatWindows_bottomInteract_show", runtimeContext.param.getInt("bizType").toString(), getUTExt())
            }
            "dinamicx_event" -> {
                // Unchecked cast: a dinamicx_event whose object is not a DinamicXEvent throws
                // ClassCastException.
                val dxevent = event!!.`object` as DinamicXEvent
                when (dxevent.eventType) {
                    "dinamicx_tap" -> {
                        val args = dxevent.args
                        // Taps without arguments are consumed without any action.
                        if (args == null || args.isEmpty()) {
                            return true
                        }
                        val arg = args[0]
                        if (arg == "closeBtn") {
                            setState(ResourceAllocationState(2))
                            UTWrapper.recordClick(runtimeContext.param.getString("mpm_page_name"),CT.Button,"chatWindows_bottomInteract_close", runtimeContext.param.getInt("bizType").toString(),  getUTExt())
                            return true
                        } else if (arg == "actionBtn") {
                            // The link is sent before the state changes and before
                            // GOODS_SEND_EVENT is dispatched, and it needs itemInfo from a
                            // successful fetch.
                            sendMessageToTarget()
                            setState(ResourceAllocationState(1))
                            UTWrapper.recordClick(runtimeContext.param.getString("mpm_page_name"), CT.Button,"chatWindows_bottomInteract_click", runtimeContext.param.getInt("bizType").toString(),  getUTExt())
                            dispatch(BubbleEvent.obtain(GOODS_SEND_EVENT))
                            return true
                        } else if (arg == "contentBtn") {
                            navToGoodsActivity()
                            return true
                        }
                    }
                }
            }
        }

        return super.handleEvent(event)
    }

    /**
     * LinkedHashMap keeps the keys in insertion order; a missing spm becomes an empty string.
     */
    private fun getUTExt(): Map<String, String> {
        val utMap = LinkedHashMap<String,String>()
        utMap["spm"] = runtimeContext.param.getString("mpm_page_spm") ?: ""
        utMap["bizType"] = conversation.conversationIdentifier.bizType
        utMap["conversationId"] = conversation.conversationCode
        utMap["targetId"] = conversation.conversationIdentifier.target.targetId
        utMap["type"] = "item"
        return utMap
    }

    private fun navToGoodsActivity() {
        if (!TextUtils.isEmpty(itemInfo.actionUrl)) {
            Nav.from(Env.getApplication()).toUri(itemInfo.actionUrl)
        } else {
            val bundle = Bundle()
            bundle.putString("item_id", itemInfo.id)
            Nav.from(Env.getApplication()).toUri("http://a.m.taobao.com/i" + itemInfo.id + ".htm")
        }
    }

    override fun start() {
        // An empty itemId means no fetch and no state at all.
        if (TextUtils.isEmpty(itemId)) {
            return
        }
        val scene = ChatConstants.getScene(runtimeContext.param)
        // A disabled scene only logs an error and shows nothing.
        if (!CustomSceneHelper.getDisable(scene)) {
            Coordinator.doBackGroundTask(object : BaseRunnable() {
                override fun execute() {
                    account = AccountContainer.getInstance().getAccount(runtimeContext.identifier)
                    // The !! throws if datasourceType is absent, which ends the task before
                    // listGoods is called.
                    dataSource = runtimeContext.param.getString("datasourceType")!!
                    MessageLog.i(TAG, "begin fetch goods, id = $itemId")
                    goodsService?.listGoods(itemId, object : RequestCallback {
                        override fun onSuccess(vararg result: Any?) {
                            MessageLog.i(TAG, "list goods onSuccess: $result")
                            // The first callback result is taken to be the Goods; its fields feed
                            // parseData and the later tap handlers.
                            itemInfo = (result[0] as Goods)
                            // Template id comes from the scene's interact config and is parsed
                            // with toInt, which throws on non-numeric text; 113001 is used when
                            // there is no config or id.
                            val number = CustomSceneHelper.getInteract(scene)?.templateId?.toInt() ?: 113001
                            val resourceAllocationState = ResourceAllocationState(number, parseData(itemInfo))
                            setState(resourceAllocationState)
                        }

                        override fun onProgress(progress: Int) {
                        }

                        override fun onError(code: Int, info: String?) {
                            // Errors are only logged, so no state is set and the card is not
                            // published.
                            MessageLog.e(TAG, "goodsService.listGoods onError($code, $info)")
                        }
                    })
                }
            }
            )
        } else {
            MessageLog.e("disable goods res")
        }
    }

    /**
     * Builds the card fields, e.g. price 9.9 gives "￥9.9" and an undetermined price gives "价格待定".
     * The result is merged with the scene's interact config and with every goods field, turned
     * into a map by a fastjson serialize-and-parse round trip.
     */
    fun parseData(goods: Goods): JSONObject {
        val json = JSONObject()
        json.put("iconUrl", goods.pic_url)
        json.put("title", goods.title)
        json.put("price", if (goods.isUndetermined) "价格待定" else "￥" + goods.price)
        json.put("btnText", Env.getApplication().resources.getString(R.string.chat_item_order_send_url))
        return CustomSceneHelper.mergeWithInteract(ChatConstants.getScene(runtimeContext.param), json, JSON.parseObject(JSON.toJSONString(goods)).innerMap)
    }

    private fun sendMessageToTarget() {
        MessageLog.i(TAG, "sendMessageToTarget")

        var baseUrl = goodsService?.baseUrl ?: "http://item.taobao.com/item.htm?id="
        baseUrl += itemInfo.id
        val targetNick = runtimeContext.param.getString("targetNick")
        var sendMsg = true
        // With a known target nick the item link goes through the wangwang action, otherwise it is sent as a text message
        if (!TextUtils.isEmpty(targetNick)) {
            sendMsg = false
            // Both the link and the target nick are Base64-encoded with Base64.DEFAULT and placed
            // straight into ACTION_URL's query string.
            val encodedUrl = Base64.encode(baseUrl.toByteArray(charset = Charset.forName("utf-8")), Base64.DEFAULT).toString(Charsets.UTF_8)
            val longID = Base64.encode(targetNick?.toByteArray(charset = Charset.forName("utf-8")), Base64.DEFAULT).toString(Charsets.UTF_8)
            val actionUrl = String.format(ACTION_URL, encodedUrl, longID)
            // The im_bc data source identifies the sender by longNick; other sources use the
            // numeric userId as a string.
            val longNick = if ("im_bc" == dataSource)  {account.longNick} else {account.userId.toString()}
            ActionUtils.callSingleAction(Env.getApplication(), actionUrl, longNick )
        }
        // Only reached without a target nick: the bare link goes out as a text message to the
        // conversation code.
        if (sendMsg) {
            // If no data service or message service exists, the safe calls do nothing, and the
            // callbacks only log the outcome.
            MsgSdkAPI.getInstance().getDataService(runtimeContext.identifier, dataSource)?.messageService?.sendMessages(listOf(SendMessageBuilder.createSendTextMessage(TextParam(baseUrl), conversation.conversationCode)), null, object : DataCallback<List<Message>> {
                override fun onComplete() {
                    MessageLog.e(TAG, "ResourceAllocationGoodsPresenter send msg complete")
                }

                override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                    MessageLog.e(TAG, "ResourceAllocationGoodsPresenter send msg error")
                }

                override fun onData(messages: List<Message>) {
                }

            })
        }

    }
}
