/*
 * A source-retention annotation that marks a String as one of the five run failure codes in its
 * companion. Each code's value equals its own name. The annotation is dropped after compilation
 * and types the code field of MallStepCounterActivityRunFailure.
 */
package com.quanoto.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class MallStepCounterActivityRunError {
	/**
	 * Values are const Strings, so received codes can be compared against them with ==.
	 */
	companion object {
		/**
		 * 活动行为识别权限未授权
		 */
		const val ACTIVITY_MOTION_NOT_AUTHORIZED: @MallStepCounterActivityRunError String = "ACTIVITY_MOTION_NOT_AUTHORIZED"

		/**
		 * 当前设备不支持活动识别计步能力
		 */
		const val ACTIVITY_MOTION_UNSUPPORTED: @MallStepCounterActivityRunError String = "ACTIVITY_MOTION_UNSUPPORTED"

		/**
		 * 步数查询失败
		 */
		const val QUERY_FAILED: @MallStepCounterActivityRunError String = "QUERY_FAILED"

		/**
		 * 当前非暂停态
		 */
		const val ACTIVITY_NOT_PAUSED: @MallStepCounterActivityRunError String = "ACTIVITY_NOT_PAUSED"

		/**
		 * 计步开始时间为空或格式不对
		 */
		const val INVALID_COUNTING_STARTED_AT: @MallStepCounterActivityRunError String = "INVALID_COUNTING_STARTED_AT"
	}
}
