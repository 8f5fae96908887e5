/*
 * Holds the listener ID and initial-data flag used to both add and remove a step-count listener.
 * The wrapper parses both APIs' maps with deserialize, while createInstanceOrNull sets only the ID
 * and keeps needInitialData true.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * 计步数据变化监听的通用参数
 */
class MallStepCounterActivityStepCountListenerParam private constructor() : Serializable {

	/**
	 * 外部定义的监听 ID
	 */
	@JvmField
	var listenerID: String = ""

	/**
	 * 是否需要初始值
	 */
	@JvmField
	var needInitialData: Boolean = true

	companion object {
		@JvmStatic
		fun createInstanceOrNull(listenerID: String): MallStepCounterActivityStepCountListenerParam {
			val instance = MallStepCounterActivityStepCountListenerParam()
			instance.listenerID = listenerID
			return instance
		}

		@JvmStatic
		@Throws(Throwable::class)
		fun deserialize(params: Map<String, Any?>): MallStepCounterActivityStepCountListenerParam {
			return MallStepCounterActivityStepCountListenerParam(params)
		}
	}

	@Throws(Throwable::class)
	constructor(data: Map<String, Any?>): this() {
		// Without a listenerID the constructor throws, so neither add nor remove reaches the
		// implementation.
		this.listenerID = MegaUtils.getStringValueOrDefault(data, "listenerID", null) ?: throw RuntimeException("listenerID 参数必传！")
		this.needInitialData = MegaUtils.getBooleanValueOrDefault(data, "needInitialData", true) ?: true
	}
}
