/*
 * Shows one-time tips over chat input panel entries once the input component appears. Each input
 * item carrying JSON tip text gets a TipsWindow anchored to its view. A shared-preferences flag
 * keyed per item records that the tip was seen.
 */
package com.taobao.message.x.decoration.inputtip

import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSON
import com.taobao.message.chat.api.component.chatinput.InputContract
import com.taobao.message.chat.component.chat.ChatBizFeature
import com.taobao.message.container.annotation.annotaion.ExportExtension
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.custom.appfrm.DefaultErrorConsumer
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.launcher.TaoIdentifierProvider
import com.taobao.message.x.decoration.kit.TipsWindow

import io.reactivex.functions.Consumer

@ExportExtension
class InputTipFeature : ChatBizFeature() {
    override fun getName(): String {
        return NAME
    }

    override fun componentWillMount(component: AbsComponentGroup<*>) {
        super.componentWillMount(component)

        // Runs checkShowTip each time the observed input component is emitted; stream errors go to
        // DefaultErrorConsumer under TAG.
        observeComponentByClass(InputContract.IInput::class.java)
                .subscribe(Consumer { input ->
                    checkShowTip(input)
                }, DefaultErrorConsumer(TAG))
    }


    private fun checkShowTip(input: InputContract.IInput) {
        val items = input.loadInputData()
        if (CollectionUtil.isEmpty(items)) {
            return
        }
        for (item in items) {
            // The key is a plain concatenation, e.g. title "Photo", position 2 and type 1 give
            // "Photo21".
            val keyTip = item.title + item.position + item.type
            val originKeyTip = SharedPreferencesUtil.getGlobalSPName(TaoIdentifierProvider.getIdentifier())
            val isShowed = SharedPreferencesUtil.getBooleanSharedPreference(originKeyTip, keyTip, false)
            // Items with no tip text, or whose flag is already true, are skipped.
            if (!TextUtils.isEmpty(item.tip) && !isShowed) {
                try {
                    // The tips argument is null, so TipsWindow renders the parsed DynamicViewVO
                    // for 5000 ms with no extra delay. Tip JSON that fails to parse throws here
                    // and is only logged, which leaves the flag unset.
                    TipsWindow(mContext, input.getViewByPosition(item.position)
                            , null, JSON.parseObject(item.tip, DynamicViewVO::class.java)
                            , 5000L, 0L).showTips {
                        SharedPreferencesUtil.addBooleanSharedPreference(originKeyTip, keyTip, true)
                    }
                } catch (e: Exception) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }

            }
        }

    }

    override fun delayInitTime(): Long {
        return 1200L
    }

    companion object {
        val NAME = "extension.message.chat.inputTip"
        private val TAG = InputTipFeature::class.java.simpleName
    }
}
