/*
 * Shows a one-time tip beside the chat input's right-hand extension view the first time a goods
 * send event arrives. A shared-preference key scoped to the runtime identifier records that the
 * tip was shown. When that flag is already set, the event is consumed without doing anything.
 * Otherwise the feature subscribes to the default chat input component and shows the tip once that
 * component is available.
 */
package com.taobao.message.x.decoration.resource.goods

import com.taobao.message.chat.api.component.chatinput.InputContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.chat.component.chatinput.view.IChatInputView
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.x.decoration.kit.TipsWindow

import io.reactivex.functions.Consumer

@ExportExtension
class ResourceAllocationGoodsFeature:ChatBizFeature() {
    companion object {
        const val NAME = "extension.message.chat.resource.goodsfeature"
        const val TAG = "ResourceAllocationGoodsFeature"
        const val SP_PREFIX = "resourceallocationgoods_sp_prefix"
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when(event?.name){
            "goods_send_event"->{
            //首次判断,如果首次,就提示下,否则不提示
                val prefKey = SP_PREFIX+"_"+mRuntimeContext.identifier
                // Defaults to false, so the tip appears until the flag below is stored as true.
                val isFirst = SharedPreferencesUtil.getBooleanSharedPreference(prefKey,false)
                if (isFirst){
                    return true
                }
                // The subscription is kept in mDisposables. Errors are swallowed, and in that case
                // no flag is written.
                mDisposables.add(observeComponentById("DefaultChatInputComponent",InputContract.IInput::class.java).subscribe(Consumer<InputContract.IInput> {
                    //收到监听了,那就显示吧
                    val extRightView = it.getViewByPosition(IChatInputView.ChatInputPosition.EXT_RIGHT)
                    if(extRightView!=null){
                        TipsWindow(mRuntimeContext.context,
                            extRightView, "点这里, 快捷发宝贝", null, 5000, 100)
                            .showTips(null)
                    }
                    //显示过了,就不要再显示了
                    SharedPreferencesUtil.addBooleanSharedPreference(prefKey,true)
                }, Consumer<Throwable> { }))
                // Consumes the event whether or not the tip ends up being shown.
                return true
            }
            else->return super.handleEvent(event)
        }
    }

    override fun getName(): String {
        return NAME
    }
}
