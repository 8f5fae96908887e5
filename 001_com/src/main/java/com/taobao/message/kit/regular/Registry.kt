package com.taobao.message.kit.regular

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.URLUtil

/**
 * 正则注册表
 */
object Registry {


    private val mData = JSONObject();

    @JvmStatic
    fun addData(jsonObject: JSONObject) {
        mData.putAll(jsonObject.innerMap)
    }

    /**
     * @param key 数据规则的字段的key，类型 String ?
     * @param context 需要遍历的 变量context
     * @return 正则选择得到的值
     */
    @JvmStatic
    operator fun get(key: String?, context: Map<String, Any>?): String? {

        val any = mData.get(key)
        //如果是数组的情况，就判断数组里是否符合
        if (any is JSONArray) {
            any.forEachIndexed { index, _ ->
                val regularModel =
                    any.getObject(index, RegularModel::class.java)
                val urlData = regularModel.r
                val regularResult =
                    URLUtil.`bindParamWith$`(urlData, context, true)
                if (ExpressionPredicate.test(regularResult)) return regularModel.v
            }
        }
        return null
    }

    /**
     * 内部的字段
     */
    fun getMData() = mData
}
