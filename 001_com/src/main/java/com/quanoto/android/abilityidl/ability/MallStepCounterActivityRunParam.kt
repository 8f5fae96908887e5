/*
 * Holds the parameters for starting a step-counting activity. The wrapper's startActivity path
 * builds it from a raw parameter map. createInstanceOrNull builds it from a start time alone and
 * leaves baselineStepCount at 0.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

class MallStepCounterActivityRunParam private constructor() : Serializable {

	/**
	 * 本次计步周期开始时间
	 */
	@JvmField
	var countingStartedAt: String = ""

	/**
	 * 本次计步周期的基线步数
	 */
	@JvmField
	var baselineStepCount: Int = 0

	companion object {
		@JvmStatic
		fun createInstanceOrNull(countingStartedAt: String): MallStepCounterActivityRunParam {
			val instance = MallStepCounterActivityRunParam()
			instance.countingStartedAt = countingStartedAt
			return instance
		}

		@JvmStatic
		@Throws(Throwable::class)
		fun deserialize(params: Map<String, Any?>): MallStepCounterActivityRunParam {
			return MallStepCounterActivityRunParam(params)
		}
	}

	@Throws(Throwable::class)
	constructor(data: Map<String, Any?>): this() {
		// A missing start time throws, and the wrapper returns that as a paramsInvalid error.
		this.countingStartedAt = MegaUtils.getStringValueOrDefault(data, "countingStartedAt", null) ?: throw RuntimeException("countingStartedAt 参数必传！")
		// A missing or null baseline falls back to 0.
		this.baselineStepCount = MegaUtils.getIntValueOrDefault(data, "baselineStepCount", 0) ?: 0
	}
}
