/*
 * Builds the failure answer of an ability call, with status 100 and type "error", and adds a
 * string code and an optional message to the formatted form. StandardError gathers the shared
 * codes and factories for them.
 */
package com.alibaba.ability.result

/**
 * A failed call: [code] and [msg] tell what went wrong, [data] may carry more.
 */
open class ErrorResult @JvmOverloads constructor(
    override val code: String,
    message: String? = null,
    data: Map<String, Any?>? = null
) : ExecuteResult(data, STATUS_ERROR, "error"), IErrorResult {

    override val msg: String? = message

    /**
     * Copies the base's type and data entries, then appends the error entries; paramsInvalid(null)
     * formats as {type: "error", data: {}, errorCode: "400", errorMsg: "params invalid"}.
     */
    override fun toFormattedData(): Map<String, Any?> {
        val out = LinkedHashMap(super.toFormattedData())
        out["errorCode"] = code
        out["errorMsg"] = msg
        return out
    }

    override fun toString(): String = "ErrorResult(code=$code, msg=$msg, data=$data)"

    /**
     * The errors every ability may answer.
     */
    object StandardError {
        const val PARAMS_INVALID = "400"
        const val NOT_FOUND = "404"
        const val MEGA_EXCEPTION = "500"
        const val CONTAINER_PAGE_NOT_FOUND = "601"
        const val CONTAINER_INSTANCE_NOT_FOUND = "602"
        const val CONTAINER_EXTENSION_NOT_FOUND = "603"

        @JvmStatic
        fun paramsInvalid(message: String?): ErrorResult = ErrorResult(PARAMS_INVALID, message ?: "params invalid")

        @JvmStatic
        fun megaException(message: String?): ErrorResult = ErrorResult(MEGA_EXCEPTION, message ?: "mega exception")

        @JvmStatic
        fun abilityNotFound(message: String?): ErrorResult = ErrorResult(NOT_FOUND, message ?: "ability not found")

        /**
         * Unlike the three factories above, the container factories supply no default text, so a
         * null message stays null.
         */
        @JvmStatic
        fun containerPageNotFound(message: String?): ErrorResult = ErrorResult(CONTAINER_PAGE_NOT_FOUND, message)

        @JvmStatic
        fun containerInstanceNotFound(message: String?): ErrorResult = ErrorResult(CONTAINER_INSTANCE_NOT_FOUND, message)

        @JvmStatic
        fun containerExtensionNotFound(message: String?): ErrorResult = ErrorResult(CONTAINER_EXTENSION_NOT_FOUND, message)
    }
}
