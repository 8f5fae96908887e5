/*
 * Loads personal config values for the domains and config ids named in the "personalConfigParams"
 * prop, merges them into one JSONObject and dispatches it as a full update. Later change events
 * for known domains are dispatched as partial updates, which updateOriginalData merges into the
 * current data. The identifier should be set before subscribe and use, because mIdentifier picks
 * the personal config manager, with an empty string when null. personalConfigParams is shared by
 * loading and the change listener, and dispose removes the listener that subscribe added.
 */
package com.taobao.message.chat.dojo.source

import android.annotation.SuppressLint
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.ValueUtil
import com.taobao.message.lab.comfrm.core.Action
import com.taobao.message.lab.comfrm.core.ActionDispatcher
import com.taobao.message.lab.comfrm.inner2.Command
import com.taobao.message.lab.comfrm.inner2.Source
import com.taobao.message.lab.comfrm.support.UserIdentifier
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigBiz
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PersonalConfigSource constructor() : Source<JSONObject>, UserIdentifier {
    /**
     * Parsed prop mapping each domain to a JSON array of config ids; it stays null until
     * initSource runs, so the listener ignores events that arrive before then.
     */
    private var personalConfigParams: JSONObject? = null
    private var changeListener: ConfigBiz.EventListener? = null
    private var mIdentifier: String? = null

    override fun updateOriginalData(action: Action?, data: JSONObject): JSONObject? {
        // A null action or data that is not a JSONObject returns data unchanged.
        val changedData = action?.data as? JSONObject?
        if (changedData != null) {
            val newData = JSONObject(data)
            // Example: data {"d":{"a":"1","b":"2"}} with action data {"d":{"b":"3"}} gives
            // {"d":{"a":"1","b":"3"}}; keys without an object on both sides are skipped.
            for (key in changedData.keys) {
                val originValue = newData.getJSONObject(key)
                originValue?.let {
                    changedData.getJSONObject(key)?.let {
                        originValue.putAll(it)
                        newData[key] = originValue
                    }
                }
            }
            return newData
        }
        return data
    }

    override fun identifier(identifier: String?) {
        mIdentifier = identifier
    }
    override fun subscribe(actionDispatcher: ActionDispatcher?) {
        changeListener = object : ConfigBiz.EventListener {
            override fun onConfigChanged(s: String?, map: MutableMap<String, String>?) {
                personalConfigParams?.let {
                    // s is the domain; only domains listed in the loaded params produce a partial
                    // update.
                    if (it.containsKey(s)) {
                        val data = JSONObject()
                        data.put(s, map)
                        val action = Action.Build("action.frm.std.updateOriginalPartial")
                            .data(data)
                            .build()
                        actionDispatcher?.dispatch(action)
                    }
                }
            }
        }
        ConfigMgr.getPersonalConfigMgr(mIdentifier ?: "").configBiz.addEventListener(changeListener)
    }

    override fun use(command: Command, props: Map<String, Any>, actionDispatcher: ActionDispatcher?) {
        // Only "initSource" starts loading; every other command is ignored.
        when (command.name) {
            "initSource" -> {
                loadPersonalConfig(props, actionDispatcher)
            }
            else -> {
                //ignore
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadPersonalConfig(props: Map<String, Any>, actionDispatcher: ActionDispatcher?) {
        val configObservables: MutableList<Single<JSONObject>> = mutableListOf()
        // An empty or unparsable string leaves configParams null, so no fetch runs and concat of
        // the empty list completes at once, dispatching an empty object.
        val configParams = ValueUtil.getString(props, "personalConfigParams", null)?.takeIf {
            it.isNotEmpty()
        }?.let {
            safeToJSONObject(it)
        }
        personalConfigParams = configParams
        configParams?.let{
            for (key in it.keys) {
                (personalConfigParams?.getJSONArray(key)?.toList() as? List<String>)?.let { configIdList ->
                    val itemObs: Single<JSONObject> = fetchPersonalConfig(mIdentifier ?: "", key, configIdList, FetchStrategy.FORCE_LOCAL)
                        .map(Function<Map<String, BizConfigInfo>, JSONObject> { t: Map<String, BizConfigInfo> ->
                            val returnData = JSONObject()
                            val configs = JSONObject()
                            for (configKey in t.keys) {
                                // Example: for key "d", a result {"c1": info with data "x"}
                                // becomes {"d":{"c1":"x"}}; null data is stored as "".
                                configs[configKey] = t[configKey]?.data ?: ""
                            }
                            returnData[key] = configs
                            returnData
                        }).onErrorReturnItem(JSONObject())
                    configObservables.add(itemObs)
                }
            }
        }
        val personalConfig = JSONObject()
        // concat runs the fetches one after another in list order and merges each result into
        // personalConfig; both the error and completion paths dispatch whatever has been merged so
        // far.
        Single.concat(configObservables).subscribe(
            Consumer<JSONObject> { t -> personalConfig.putAll(t) },
            Consumer<Throwable> { error ->
                Log.e(TAG, error.toString())
                actionDispatcher?.dispatch(
                    Action.Build("action.frm.std.updateOriginal").data(
                        personalConfig
                    ).build()
                )
            }, io.reactivex.functions.Action {
                actionDispatcher?.dispatch(
                    Action.Build("action.frm.std.updateOriginal").data(
                        personalConfig
                    ).build()
                )
            })
    }

    private fun fetchPersonalConfig(identifier:String?, domain: String?, configIdList: List<String>?, fetchStrategy: FetchStrategy): Single<Map<String, BizConfigInfo>> {
        // Turns the callback-based getConfigs into a Single, which delivers at most one result.
        return Single.create { emitter ->
            val personalConfigMgr = ConfigMgr.getPersonalConfigMgr(identifier ?: "")
            personalConfigMgr.configBiz.getConfigs(domain, configIdList, fetchStrategy, null, object :
                DataCallback<MutableMap<String, BizConfigInfo>> {
                // Records whether onData emitted, so onComplete emits an empty map only when no
                // data arrived.
                var hasData = false
                override fun onError(errCode: String?, errMsg: String?, data: Any?) {
                    // The error carries code and message, but loadPersonalConfig replaces it with
                    // an empty object.
                    emitter.takeIf { !it.isDisposed }?.onError(Throwable("errCode: ${errCode ?: ""}, errMsg: ${errMsg ?: ""}"))
                }

                override fun onComplete() {
                    if (!hasData) {
                        emitter.takeIf { !it.isDisposed }?.onSuccess(LinkedHashMap())
                    }
                }

                override fun onData(t: MutableMap<String, BizConfigInfo>?) {
                    // A null map is ignored and leaves hasData false.
                    t?.let {
                        hasData = true
                        emitter.takeIf { !it.isDisposed }?.onSuccess(t)
                    }
                }

            })
        }
    }

    override fun dispose() {
        // Uses mIdentifier to reach the same manager subscribe used; clearing the field makes a
        // second dispose do nothing.
        this.changeListener?.run {
            ConfigMgr.getPersonalConfigMgr(mIdentifier ?: "").configBiz.removeEventListener(this)
            changeListener = null
        }
    }

    private fun safeToJSONObject(str: String): JSONObject? {
        var json: JSONObject? = null
        // Parse failures return null instead of throwing.
        try {
            json = JSON.parseObject(str)
        } catch (e: Exception) {
        }
        return json
    }


    companion object {
        const val TAG = "PersonalConfigSource"
    }
}
