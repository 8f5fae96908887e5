/*
 * Sends user-tracking events and page updates through the shared default tracker of the UT
 * analytics singleton. commit and commitut both pass through the private commitut dispatcher,
 * which picks a sending method by the type string. The other overrides call the tracker directly.
 * Each override returns FinishResult(null). The two spm getters instead hand their value to the
 * callback.
 */
package com.alibaba.ability.Ability

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.taobao.statistic.CT
import com.taobao.statistic.TBS
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.ut.mini.internal.UTOriginalCustomHitBuilder

/**
 * 文件描述：UserTrack类
 *
 */

public class UserTrack : UserTrackerAbility() {
    // 进入页面
    val ENTER: String = "enter"
    // 控件点击
    val CLICK: String = "click"
    // 控件曝光
    val EXPOSE: String = "expose"
    // 下一个页面属性
    val UPDATE_NEXT_PROP: String = "updateNextProp"
    // 自定义事件
    val CUSTOM: String = "other"
    // 带页面名的控件点击
    val CLICK_WITH_PAGENAME: String = "clickWithPageName"

    /**
     * Sends nothing when comName is null or empty. With a non-empty pageName the control hit is
     * tied to that page; otherwise only the control name is used.
     */
    private fun click(pageName: String?, comName: String?, params: Map<String, String>?): Unit {
        if (TextUtils.isEmpty(comName)) return
        var builder: UTHitBuilders.UTHitBuilder
        if (!TextUtils.isEmpty(pageName)) {
            builder = UTHitBuilders.UTControlHitBuilder(pageName, comName)
        } else {
            builder = UTHitBuilders.UTControlHitBuilder(comName)
        }

        // params is passed through as given and may be null when the caller supplied no map.
        builder.setProperties(params)
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

    /**
     * Compares each constant against type, so a null or unmatched type falls through every branch
     * and nothing is sent. For example, type "clickWithPageName" calls clickWithPageName with
     * "click" as its type.
     */
    private fun commitut(context: Context?, type: String?, eventId: Int, pageName: String?, comName: String?, arg1: String?, arg2: String?, arg3: String?, params: Map<String, String>?) {
        if (CLICK.equals(type)) {
            click(pageName, comName, params)
        } else if (EXPOSE.equals(type)) {
            expose(pageName, eventId, arg1, arg2, arg3, params)
        } else if (ENTER.equals(type)) {
            enter(context, pageName, comName, params)
        } else if (CUSTOM.equals(type)) {
            custom(pageName, arg1, params)
        } else if (UPDATE_NEXT_PROP.equals(type)) {
            updateNextProp(params)
        } else if (CLICK_WITH_PAGENAME.equals(type)) {
            clickWithPageName(pageName, CLICK, comName, params)
        }
    }

    @Deprecated("")
    private fun clickWithPageName(page: String?, type: String?, name: String?, args: Map<String, String>?) {
        // The event is sent only when all four values are non-null. A call with no params map
        // therefore sends nothing, even though commit replaces a null page name with "".
        if (null != page && null != type && null != name && null != args) {
            try {
                // Flattens args into key=value pairs, each followed by a comma. For example, {a=1,
                // b=2} becomes "a=1,b=2,", trailing comma included.
                val buffer = StringBuffer()
                val entrySet = args.entries
                for (entry in entrySet) {
                    buffer.append(entry.key)
                    buffer.append("=")
                    buffer.append(entry.value)
                    buffer.append(",")
                }
                TBS.Adv.ctrlClickedOnPage(page, CT.Button, name, buffer.toString())

            } catch (e: Throwable) {
                // Failures are only printed, so the caller still sees success.
                e.printStackTrace()
            }
        }
    }

    /**
     * arg1 names the custom event, and pageName is attached as its page.
     */
    private fun custom(pageName: String?, arg1: String?, params: Map<String, String>?): Unit {
        var builder = UTHitBuilders.UTCustomHitBuilder(arg1)
        builder.setEventPage(pageName)
        builder.setProperties(params)
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

    /**
     * The dispatcher passes comName as spmUrl. The page name and properties are always updated,
     * but the page URL changes only for a non-empty value.
     */
    private fun enter(context: Context?, pageName: String?, spmUrl: String?, params: Map<String, String>?): Unit {
        UTAnalytics.getInstance().defaultTracker.updatePageName(context, pageName)
        UTAnalytics.getInstance().defaultTracker.updatePageProperties(context, params)
        if (!TextUtils.isEmpty(spmUrl)) {
            UTAnalytics.getInstance().defaultTracker.updatePageUrl(context, Uri.parse(spmUrl))
        }

    }

    private fun expose(
        pageName: String?,
        eventId: Int,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        params: Map<String, String>?
    ) {
        // 未指定事件ID时使用默认曝光事件 2201
        val realEventId = if (eventId < 0) 2201 else eventId
        // commit always passes -1, so its expose events use 2201 with empty arg1 to arg3.
        var builder = UTOriginalCustomHitBuilder(pageName, realEventId, arg1, arg2, arg3, params)
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

    /**
     * Stores properties for the page that opens next, not for the current one.
     */
    private fun updateNextProp(params: Map<String, String>?) {
        UTAnalytics.getInstance().defaultTracker.updateNextPageProperties(params)
    }

    override fun commit(context: IAbilityContext, params: UserTrackerCommitParam): ExecuteResult {
        // Null fields become "", eventId is fixed at -1, and arg1 to arg3 are sent empty.
        commitut(context.env?.context, params.type ?: "", -1, params.pageName ?: "", params.comName ?: "", "", "", "", params.params)
        return FinishResult(null)
    }

    override fun commitEvent(context: IAbilityContext, params: UserTrackerCommitEventParam): ExecuteResult {
        // Only pageName, arg1 and params are used. eventId, arg2 and arg3 from the param object
        // are ignored.
        custom(params.pageName, params.arg1, params.params)
        return FinishResult(null)
    }

    override fun customAdvance(context: IAbilityContext, params: UserTrackerCustomAdvanceParam): ExecuteResult {
        // Unlike expose, this passes eventId to the builder without replacing negative values.
        var builder = UTOriginalCustomHitBuilder(params.pageName, params.eventId, params.arg1, params.arg2, params.arg3, params.params)
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        return FinishResult(null)
    }

    override fun getPageSpmPre(context: IAbilityContext, callback: AbilityCallback): ExecuteResult {
        // The spm can only be read from an Activity context; any other context, or none, yields
        // "". The value reaches the caller under the key spmPre through the callback.
        val spm: String = if(context?.env?.context is Activity) UTAnalytics.getInstance().defaultTracker.getPageSpmPre(context.env?.context as Activity) else ""
        val data = JSONObject(1)
        data["spmPre"] = spm
        callback.finishCallback(FinishResult(data))
        return FinishResult(null)
    }

    override fun getPageSpmUrl(context: IAbilityContext, callback: AbilityCallback): ExecuteResult {
        // Uses the same Activity check as getPageSpmPre and delivers the value under the key
        // spmUrl.
        val spmUrl: String = if (context?.env?.context is Activity) UTAnalytics.getInstance().defaultTracker.getPageSpmUrl(context.env?.context as Activity) else ""
        val data = JSONObject(1)
        data["spmUrl"] = spmUrl
        callback.finishCallback(FinishResult(data))
        return FinishResult(null)
    }

    override fun pageAppear(context: IAbilityContext): ExecuteResult {
        UTAnalytics.getInstance().defaultTracker.pageAppearDonotSkip(context?.env?.context)
        return FinishResult(null)
    }

    override fun pageDisAppear(context: IAbilityContext): ExecuteResult {
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(context?.env?.context)
        return FinishResult(null)
    }

    override fun skipPage(context: IAbilityContext): ExecuteResult {
        UTAnalytics.getInstance().defaultTracker.skipPage(context?.env?.context)
        return FinishResult(null)
    }

    override fun updateNextPageUtparam(context: IAbilityContext, params: UserTrackerUpdateNextPageUtParam): ExecuteResult {
        UTAnalytics.getInstance().defaultTracker.updateNextPageUtparam(params.pageUtparam)
        return FinishResult(null)
    }

    override fun updatePageUtparam(context: IAbilityContext, params: UserTrackerUpdatePageUtParam): ExecuteResult {
        UTAnalytics.getInstance().defaultTracker.updatePageUtparam(context?.env?.context, params.pageUtparam)
        return FinishResult(null)
    }

    override fun commitut(context: IAbilityContext, params: UserTrackerCommitutParam): ExecuteResult {
        // Forwards eventId, so a negative value still falls back to 2201 in expose.
        commitut(context.env?.context, params.type ?: "", params.eventId, params.pageName ?: "", params.comName ?: "", params.arg1, params.arg2, params.arg3, params.params)
        return FinishResult(null)
    }

}
