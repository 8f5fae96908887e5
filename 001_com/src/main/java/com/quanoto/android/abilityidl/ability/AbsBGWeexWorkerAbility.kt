/*
 * Defines the operations a BGWeexWorker ability must implement, and BGWeexWorkerAbilityWrapper
 * turns incoming API names into calls on them. Five methods report later through
 * IBGWeexWorkerStatusEvents, while getStatus answers at once with a Result. create takes a
 * reference param, and the others take an instance param that carries an instanceID.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle

//region Definitions
abstract class AbsBGWeexWorkerAbility : AbsAbilityLifecycle() {

    /**
     * 创建 Weex 实例
     */
    abstract fun create(context: IAbilityContext, params: BGWeexWorkerWorkerReferenceParam, callback: IBGWeexWorkerStatusEvents)

    /**
     * 显示实例界面
     */
    abstract fun showUI(context: IAbilityContext, params: BGWeexWorkerWorkerInstanceParam, callback: IBGWeexWorkerStatusEvents)

    /**
     * 隐藏实例界面
     */
    abstract fun hideUI(context: IAbilityContext, params: BGWeexWorkerWorkerInstanceParam, callback: IBGWeexWorkerStatusEvents)

    /**
     * The wrapper calls this for the "run" api and forwards onSuccess and onFailure as finish
     * results and onError as an error.
     */
    abstract fun run(context: IAbilityContext, params: BGWeexWorkerWorkerInstanceParam, callback: IBGWeexWorkerStatusEvents)

    /**
     * 清除实例
     */
    abstract fun clear(context: IAbilityContext, params: BGWeexWorkerWorkerInstanceParam, callback: IBGWeexWorkerStatusEvents)

    /**
     * 获取 BGWeexWorker 实例状态
     */
    abstract fun getStatus(context: IAbilityContext, params: BGWeexWorkerWorkerInstanceParam): Result<BGWeexWorkerStatusResult, ErrorResult>
}
//endregion
