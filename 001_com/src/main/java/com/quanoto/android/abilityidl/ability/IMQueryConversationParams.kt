/*
 * Paging and filter parameters for listConversation. The map constructor requires pageSize, page
 * and nextSeq and throws RuntimeException when any is missing. type and sortType are optional,
 * with defaults of 0 and "default". createInstanceOrNull builds an instance directly with no
 * checks, and leaves type and sortType at their field defaults.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 查询会话
 */
class IMQueryConversationParams: Serializable {
    companion object {
        /**
         * 反序列化数据
         */
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): IMQueryConversationParams {
            return IMQueryConversationParams(params)
        }

        /**
         * 如果是嵌套类型，你需要提供创建嵌套类型对象的方法
         */
        @JvmStatic
        fun createInstanceOrNull(pageSize: Int, page: Int, nextSeq: Long): IMQueryConversationParams {
            // The private constructor skips validation, so an instance built here never throws.
            val result = IMQueryConversationParams()
            result.pageSize = pageSize
            result.page = page
            result.nextSeq = nextSeq
            return result
        }
    }

    private constructor()

    constructor(params: Map<String, Any?>) {
        // The null default makes an absent key yield null, which the elvis turns into an
        // exception. Checks run in order, so with pageSize and page both absent only the pageSize
        // message is reported.
        this.pageSize = MegaUtils.getIntValueOrDefault(params, "pageSize", null) ?: throw RuntimeException("pageSize 参数必传！")
        this.page = MegaUtils.getIntValueOrDefault(params, "page", null) ?: throw RuntimeException("page 参数必传！")
        this.nextSeq = MegaUtils.getLongValueOrDefault(params, "nextSeq", null) ?: throw RuntimeException("nextSeq 参数必传！")
        // The trailing ?: 0 keeps the non-null Int field filled even if MegaUtils returns null
        // despite the default. Absent type therefore means 0.
        this.type = MegaUtils.getIntValueOrDefault(params, "type", 0) ?: 0
        // An absent or null sortType falls back to "default". Other strings are stored without
        // checking against the two documented values.
        this.sortType = MegaUtils.getStringValueOrDefault(params, "sortType", "default") ?: "default"
    }

    /**
     * 查询的条数
     */
    @JvmField
    var pageSize: Int = 0

    /**
     * 当前页面序号
     */
    @JvmField
    var page: Int = 0

    /**
     * 下一页序号，如果序号为0时，代表是第一页数据
     */
    @JvmField
    var nextSeq: Long = 0

    /**
     * 筛选条件，0-所有，1-单聊，2-群聊
     */
    @JvmField
    var type: Int = 0

    /**
     * 排序方式，weight-准确推荐排序，default-通用方式
     */
    @JvmField
    var sortType: String = "default"

}
