/*
 * Removes duplicate expressions in place from expression package responses, where a duplicate
 * shares a preview path or a dynamic path with an earlier entry. Both response overloads pass each
 * non-empty expression list's iterator to the iterator overload, which removes entries behind a
 * config switch and then logs and counts how many it dropped.
 */
package com.taobao.message.chat.component.expression.utils

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor

import kotlin.jvm.JvmStatic

object ExpressionFilterHelper {
    private const val TAG = "ExprFltHelper"
    /*
       过滤表情中的pattern重复的表情
    */
    @JvmStatic
    fun clearDuplicateExpressions(data: ResponeseGetExpressionPkg?){
        data?.expressionPkg?.expressionList?.takeIf { it.isNotEmpty() }?.iterator()?.let {
            clearDuplicateExpressions(it)
        }
    }

    @JvmStatic
    fun clearDuplicateExpressions(data: ResponseGetAllExpressionPkgs?){
        data?.expressionPkgs?.forEach { expressionPkg->
            expressionPkg?.expressionList?.takeIf { it.isNotEmpty() }?.iterator()?.let {
                clearDuplicateExpressions(it)
            }
        }
    }

    @JvmStatic
    fun clearDuplicateExpressions(iterator: MutableIterator<out IXExpression>?){
        val value = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(
            "mpm_business_switch",
            "clearDuplicateExpr", "1")
        // Any switch value other than the default "1" turns the filter off and leaves the list
        // untouched.
        if(!"1".equals(value)){
            return
        }
        iterator ?: return
        // Separate sets, so a preview path and a dynamic path with the same text never count as
        // duplicates of each other.
        val set = HashSet<CharSequence?>()
        val setForDynamic = HashSet<CharSequence?>()
        var count = 0
        while (iterator.hasNext()){
            val expression = iterator.next()
            val patternKey = expression.getPreviewPath()
            val patternDyKey = expression.getDynamicPath()
            // First occurrence wins, e.g. previews A, B, A drop the third; an entry whose preview
            // is new is still removed if its dynamic path was seen, and empty paths never match.
            if(!patternKey.isNullOrEmpty() && !set.add(patternKey)){
                iterator.remove()
                ++count
            }else if(!patternDyKey.isNullOrEmpty() && !setForDynamic.add(patternDyKey)){
                iterator.remove()
                ++count
            }
        }
        if(count > 0){
            MessageLog.e(TAG,"重复表情,count=$count")
            MsgMonitor.commitCount("expression", "clearDup", "count:$count", 1.0)
        }
    }
}
