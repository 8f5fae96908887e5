/*
 * Resolves PageConfigProtocol page configuration through ConfigurableFacade for the chat page, the
 * home page and single pages. The file-level targets list is reloaded from the switchv2protocol
 * data config whenever an instance is built. sInit is set once init() runs with the server
 * template switch on. valid() needs its own switch, a listed bizType and sInit. init() registers a
 * default fetcher and pre-fetches scenes. The get methods fetch synchronously and parse the JSON
 * of the first returned resource.
 */
package com.taobao.message.chat.page

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.taobao.message.chat.page.chat.ChatMonitor
import com.taobao.message.chat.page.chat.PageConfigManagerV2
import com.taobao.message.container.common.custom.appfrm.JAVA8
import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.impl.PageRequestSampling
import com.taobao.message.container.config.facade.ConfigurableFacade
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.dynamic.model.PageConfigProtocol
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.ValueUtil

import io.reactivex.functions.Consumer

/**
 * Tag for the logs that record which config source was hit.
 */
const val TAG_CONFIG_4_TEST = "config4test"

/**
 * Biz types allowed on the v2 path, shared by every instance and replaced by each constructor
 * call.
 */
var targets = JSONArray()

/**
 * Set to true only by init(), and only when openServerTemplateConfig is not "0". Nothing here
 * resets it.
 */
var sInit: Boolean = false

class PageConfigSyncable(private val mIdentifier: String) {

    private val TAG = "PageConfigSyncable"

    init {
        // If parsing throws, the previous contents of targets are kept.
        try {
            targets =
                JSON.parseArray(ConfigCenterManager.getDataConfig("switchv2protocol", "[]"))
        } catch (ee: Exception) {}
    }

    companion object {

        @JvmStatic
        fun identifier(identifier: String): PageConfigSyncable {
            return PageConfigSyncable(identifier)
        }

        @JvmStatic
        fun valid(bizType: Int): Boolean {
            if ("0" == ConfigCenterManager.getDataConfig("openServerChatTemplateConfig", "0")) {
                return false
            }
            var res = targets.contains(bizType)
            if (res) {
                res = sInit
            }

            if (!res) {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v1_orange")
            }

            return res
        }
    }

    /**
     * Only the first resource is read. An empty resAddress is recorded as a local default hit; any
     * other address counts as a server hit. If the list or its resJson is empty, a failure is
     * recorded and the bundled default for mpm_chat_<bizType> is returned, even for quick chat
     * requests.
     */
    private fun getChatPageConfigFromResource(
        list: List<ResourceModel>,
        bizType: Int
    ): PageConfigProtocol? {
        if (!CollectionUtil.isEmpty(list)) {
            val resourceModel = list[0]
            if (TextUtils.isEmpty(resourceModel.resAddress)) {//默认
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_default")
                ChatMonitor.failChatConfigHit("-1", "source_v2_default")//本地默认
            } else {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_server")
                ChatMonitor.successChatConfigHit()
            }
            if (!TextUtils.isEmpty(resourceModel.resJson)) {
                return JSON.parseObject(resourceModel.resJson, PageConfigProtocol::class.java)
            }
        }
        ChatMonitor.failChatConfigHit("-1", "source_v2_default_invalid")//本地默认
        MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_default")
        return PageConfigManagerV2.getV2Default("mpm_chat_$bizType", bizType)
    }

    /**
     * Unlike the chat variant, returns null when there is nothing to parse, with no default and no
     * monitoring.
     */
    private fun getSinglePageConfigFromResource(list: List<ResourceModel>): PageConfigProtocol? {
        if (!CollectionUtil.isEmpty(list)) {
            val resJson = list[0].resJson
            if (!TextUtils.isEmpty(resJson)) {
                return JSON.parseObject(resJson, PageConfigProtocol::class.java)
            }
        }
        return null
    }

    /**
     * chat page 会话分流
     */
    fun getChatPageConfig(
        sessionId: String,
        targetId: String,
        bizType: Int,
        isLiteChat: Boolean
    ): PageConfigProtocol? {
        // The context hands session, target and biz type to the facade for routing.
        val contextMap = HashMap<String, Any?>(3)
        contextMap["sessionId"] = sessionId
        contextMap["targetId"] = targetId
        contextMap["bizType"] = bizType
        // The scene name is the prefix plus bizType; for example, bizType 11 with isLiteChat gives
        // mpm_quickchat_11. Sampling strategy 4 is used for quick chat and 3 for chat, each keyed
        // by bizType as a string.
        return getChatPageConfigFromResource(
            ConfigurableFacade.identifier(mIdentifier).fetchSync(
                ResourceRequest(
                    1,
                    listOf(
                        Scene(
                            StringBuilder().apply {
                                if (isLiteChat) {
                                    append("mpm_quickchat_")
                                } else {
                                    append("mpm_chat_")
                                }
                                append(bizType)
                            }.toString(),
                            sessionId,
                            contextMap
                        )
                    ),
                    PageRequestSampling.samplingStrategy(
                        if (isLiteChat) {
                            4
                        } else {
                            3
                        },
                        bizType.toString()
                    )
                )
            ), bizType)
    }

    /**
     * 首页分流
     */
    fun getHomePageConfig(): PageConfigProtocol? {
        // Fetches the launchHome scene with sampling strategy 2 and no key.
        return getSinglePageConfigFromResource(
            ConfigurableFacade.identifier(mIdentifier).fetchSync(
                ResourceRequest(
                    1,
                    listOf(
                        Scene(
                            "launchHome",
                            null,
                            null
                        )
                    ),
                    PageRequestSampling.samplingStrategy(
                        2,
                        null
                    )
                )
            )
        )
    }

    /**
     * single pagePmTag 分流
     */
    fun getSinglePageConfig(scene: Scene): PageConfigProtocol? {
        // Uses the same request shape as the home page, but with the caller's scene.
        return getSinglePageConfigFromResource(
            ConfigurableFacade.identifier(mIdentifier).fetchSync(
                ResourceRequest(
                    1,
                    listOf(
                        scene
                    ),
                    PageRequestSampling.samplingStrategy(
                        2,
                        null
                    )
                )
            )
        )
    }

    /**
     * 预分流
     */
    fun init() {
        // With this switch off, nothing is registered or pre-fetched and sInit stays false, so
        // valid() rejects every biz type.
        if ("0" == ConfigCenterManager.getDataConfig("openServerTemplateConfig", "0")) {
            return
        }
        sInit = true
        ConfigurableFacade.identifier(mIdentifier).init(object : IDefaultFetcher {
            // For each requested scene, builds a ResourceModel with an empty address. Its JSON is
            // the bundled v2 default for the scene's aScene, with ext read as the biz type and 0
            // as the fallback. That empty address is what getChatPageConfigFromResource reports as
            // source_v2_default.
            override fun fetchDefault(sceneList: List<Scene>): List<ResourceModel> { //默认返回
                return JAVA8.map(sceneList) { item ->
                    ResourceModel(
                        item,
                        "",
                        PageConfigManagerV2.getV2Default(
                            item.aScene, ValueUtil.getInteger(
                                item.ext, 0
                            )
                        )?.let {
                            JSON.toJSONString(it)
                        }, "", 0, 0 )
                }
            }
        })
        val sceneList = ArrayList<Scene>()
        sceneList.add(Scene("chat", null, null))
        sceneList.add(Scene("quickchat", null, null))
        // Pre-fetches the chat and quickchat scenes with sampling strategy 0. The result is
        // discarded and errors are only logged.
        ConfigurableFacade.identifier(mIdentifier)
            .preFetch(
                ResourceRequest(
                    1,
                    sceneList,
                    PageRequestSampling.samplingStrategy(
                        0,
                        null
                    )
                )
            ).subscribe(Consumer { }, Consumer {
                MessageLog.e(TAG, it.toString())
            })
    }

}
