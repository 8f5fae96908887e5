package com.taobao.message.kit.regular

/**
 *  规则项：r 为条件表达式，v 为条件成立时的取值
 */
data class RegularModel(val v: String, val r: String)
