/*
 * Gives callers a per-identifier entry point to a configuration store. init registers the fetchers
 * and an optional processor with ConfigurableModule under the identifier. After that, each fetch
 * and remove call looks up the ResourceRepository that ModuleManager holds for that identifier and
 * delegates to it. When that lookup returns null, nothing throws: async fetches return an error
 * Observable, fetchSync returns an empty list, and the other calls only log.
 */
package com.taobao.message.container.config.facade

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.adapter.impl.PageConfigAdapter
import com.taobao.message.container.config.base.ConfigurableModule
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.MessageLog

import io.reactivex.Observable

import org.greenrobot.greendao.query.WhereCondition

class ConfigurableFacade {

    val identifier: String

    /**
     * Default arguments are evaluated on each call, so the default RemoteFetcher is built with
     * this instance's identifier.
     */
    fun init(defaultFetcher: IDefaultFetcher,
             remoteFetcher: IRemoteFetcher = PageConfigAdapter.RemoteFetcher(identifier),
             processor: OpenPointProcessor? = PageConfigAdapter.ChatOpenPointProcessor()) {
        ConfigurableModule.init(identifier, remoteFetcher, defaultFetcher, processor)
        // This runs after ConfigurableModule.init, so the lookup uses the identifier that init
        // just registered.
        ModuleManager.get(ResourceRepository::class.java, identifier)?.checkModels()
                ?: MessageLog.e(TAG, "check model fail")
    }

    companion object {
        private const val TAG = "ConfigurableFacade"

        @JvmStatic
        fun identifier(identifier: String): ConfigurableFacade {
            return ConfigurableFacade(identifier)
        }
    }

    constructor(identifier: String) {
        this.identifier = identifier
    }

    fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
        return ModuleManager.get(ResourceRepository::class.java, identifier)
                ?.fetchAsync(request) ?: Observable.error(RuntimeException("fetchAsync fail"))
    }

    /**
     * A missing repository yields an empty list, so callers cannot tell it apart from a result
     * that has no models.
     */
    fun fetchSync(request: ResourceRequest): List<ResourceModel> {
        return ModuleManager.get(ResourceRepository::class.java, identifier)
                ?.fetchSync(request)
                ?: emptyList<ResourceModel>()
    }

    fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
        return ModuleManager.get(ResourceRepository::class.java, identifier)
                ?.preFetch(request) ?: Observable.error(RuntimeException("preFetchAsync fail"))
    }

    fun removeConfig(sceneList: List<Scene>) {
        ModuleManager.get(ResourceRepository::class.java, identifier)
                ?.removeStore(sceneList)
                ?: MessageLog.e(TAG, "remove config fail")
    }

    /**
     * The greenDAO WhereCondition objects are passed unchanged to the repository.
     */
    fun removeConfigByConditions(conditions: List<WhereCondition>) {
        ModuleManager.get(ResourceRepository::class.java, identifier)
                ?.removeByConditions(conditions)
                ?: MessageLog.e(TAG, "remove config fail")
    }

}
