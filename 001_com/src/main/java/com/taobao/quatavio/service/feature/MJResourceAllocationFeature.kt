/*
 * Mounts a resource-allocation component as a chat input header and, once per stored item, taps
 * that component's action button after a configurable delay following the user's first send.
 * handleEvent is the hub: a real action-button tap cancels any pending auto-send, while the first
 * qualifying send schedules the delayed Runnable if needSend allows it. The Runnable reaches the
 * component's presenter through reflection and dispatches a synthetic tap, then records the item
 * so later sessions skip it. componentWillMount must run first so that iRes is set, and
 * componentWillUnmount cancels any pending post.
 */
package com.taobao.quatavio.service.feature

import android.os.Handler
import android.text.TextUtils
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.x.decoration.dinamicx.DinamicXEvent
import com.taobao.message.x.decoration.resource.ResourceAllocationBasePresenter
import com.taobao.message.x.decoration.resource.ResourceAllocationComponent
import com.taobao.quatavio.db.SharePreferenceHelper
import com.taobao.quatavio.utils.OrangeConfigUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.lang.reflect.Field

@ExportExtension
class MJResourceAllocationFeature : ChatBizFeature() {
    /**
     * Holds the subscription made in componentWillMount and is disposed on unmount.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var iRes: ResourceAllocationComponent? = null
    private var iChat: ChatContract.IChat? = null


   /**
    * Set on the first send or on a real tap, so this instance schedules the auto-send at most
    * once.
    */
   private var alreadySend = false

    /**
     * Uses the constructing thread's looper, and the same handler must be used to remove the
     * posted Runnable.
     */
    private val handler = Handler()
    /**
     * Reads the private mPresenterImpl field declared on the component's superclass. If iRes is
     * null, the field is absent or the cast fails, the exception is only printed and no flag is
     * saved.
     */
    private val autoSendRunable : Runnable = Runnable{
        try {


            var field: Field = this@MJResourceAllocationFeature.iRes!!.javaClass.superclass.getDeclaredField("mPresenterImpl")
            field.isAccessible = true

            var presenterImpl  = field.get(this@MJResourceAllocationFeature.iRes!!) as  ResourceAllocationBasePresenter
            // simulate a tap on the card's action button
            val event = DXEvent(18903999933159L);
            presenterImpl.dispatch(
                    BubbleEvent.obtain("dinamicx_event",
                            DinamicXEvent("dinamicx_tap",
                                    event, arrayOf<Any>("actionBtn"))))

            // Reached only after the dispatch succeeded, so the item is marked as sent only when
            // the tap was issued.
            saveSendFlag()
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }

    }


    /**
     * Reads the delay in milliseconds from the config key IM_AUTOSEND_GOODS_CARD with default
     * "5000". For example, "3000" posts after 3 seconds, and a non-numeric value falls back to
     * 5000.
     */
    private fun autoSendGoodsCard(){
        var timeOut : Int;
        try {
           timeOut = Integer.parseInt(OrangeConfigUtil.getConfig("IM_AUTOSEND_GOODS_CARD", "5000"))
        } catch (e: Exception) {
            e.printStackTrace()
            timeOut = 5000;
        }
        handler.postDelayed(autoSendRunable, timeOut.toLong())

    }

    /**
     * True only for a dinamicx_event bubble whose DinamicXEvent has the string "actionBtn" as its
     * first argument, which is the same shape the Runnable builds.
     */
    private fun isActionBtn(event: BubbleEvent<*>?): Boolean {
        if (event == null) {
            return false
        }
        if ("dinamicx_event" != event.name) {
            return false
        }
        val obj = event.`object`
        if (!(obj is DinamicXEvent)) {
            return false
        }
        val dinamicXEvent = obj as DinamicXEvent
        val args = dinamicXEvent.args
        if (args == null || args.size < 1) {
            return false
        }
        val firstArg = args[0]
        return if (firstArg is String) {
            TextUtils.equals(firstArg, "actionBtn")
        } else false
    }

     /**
      * Treats these names as the user sending something: a message send, a finished voice
      * recording, an expression click, an album pick or a photo.
      */
     private fun isSendMsg(event: BubbleEvent<*>?): Boolean {
         if (event == null) {
             return false
         }
         if ("MPMMIEventBubbleMSGSEND" == event.name) {
             return true
         }
         if("event.message.record.finish" == event.name){
             return true
         }
         if ("click_expression" == event.name) {
             return true
         }
         if ("album" == event.name) {
             return true
         }
         if ("takephoto" == event.name) {
             return true
         }
         return false
     }


    /**
     * Requires no earlier send in this instance and a non-empty itemId in mParam.
     * SharePreferenceHelper then decides per target, identifier and item. A null mParam or any
     * exception yields false.
     */
    private fun needSend() : Boolean {
        if(alreadySend){
            return  false
        }
        try {
            if(mParam != null){
                val targetId : String? = mParam.getString("targetId")
                val itemId : String? = mParam.getString("itemId")
                val identifier : String? = mParam.getString("identifier")
                if(TextUtils.isEmpty(itemId)){
                    return false
                }

                return SharePreferenceHelper.getInstance().needAutoSend(targetId,identifier,itemId)


            }
        }catch (e : Exception){
            e.printStackTrace()
        }

        return false;
    }

    private fun saveSendFlag(){
        try {
            if(mParam != null){
                val targetId : String? = mParam.getString("targetId")
                val itemId : String? = mParam.getString("itemId")
                val identifier : String ? = mParam.getString("identifier")
                if(TextUtils.isEmpty(itemId)){
                    return
                }
                // Records the item in memory and also persists a flag keyed by target, identifier
                // and item.
                IMAutoSendManager.getInstance().setAutoSendItem(itemId)
                SharePreferenceHelper.getInstance().saveSendFlag(targetId,identifier,itemId)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun getName(): String {
        return NAME
    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()
        disposables.dispose()
        // Drops a pending auto-send so the Runnable cannot run after unmount.
        handler.removeCallbacks(autoSendRunable);
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        val chat = iChat
        // Acts only when the panel is being shown (boolArg0 true) and the chat is known. Headers
        // that influence height or have priority 2 stay.
        if (event != null && "event.message.input.contentVisible" == event.name) {
            val visible = event.boolArg0
            if (visible && chat != null) {
                //隐藏除了当前部件外的其他输入部件
                if (chat != null) {
                    val holders = chat.getInputHeaders()
                    if (holders != null) {
                        for (holder in holders) {
                            if (!holder.influenceHeight && holder.priority != 2) {
                                iChat?.removeInputHeader(holder.view, false)
                            }
                        }
                    }
                }
            }
        }
        // A real tap takes precedence over scheduling: it cancels any pending post and blocks
        // future auto-sends, and because of the else branch a tap never schedules anything.
        if(isActionBtn(event)){
            handler.removeCallbacks(autoSendRunable);
            alreadySend = true
        }else if(needSend()){
            //发送消息
            if(isSendMsg(event)){
                // Set before scheduling so that later sends cannot queue a second Runnable.
                alreadySend = true
                autoSendGoodsCard()
            }
        }
        // Always returns the superclass result, so this feature adds no consumption of its own.
        return super.handleEvent(event)
    }

    override fun componentWillMount(component: AbsComponentGroup<*>) {
        super.componentWillMount(component)
        // The Runnable later reads this instance through reflection.
        val res = ResourceAllocationComponent()
        iRes = res
        component.assembleComponent(res)
        // take(1) attaches the header only to the first matching chat component emitted, and
        // errors are ignored.
        disposables.add(component.observeComponentByName("component.message.chat.MessageFlowWithInput")
                .take(1)
                .subscribe(Consumer { o ->
                    if (o is ChatContract.IChat) {
                        iChat = o
                        o.addInputHeader(res.uiView, false)
                    }
                }, Consumer { throwable -> }))
    }

    companion object {
        /**
         * Returned by getName to identify this extension.
         */
        const val NAME = "extension.message.chat.resource.allocation"
    }
}
