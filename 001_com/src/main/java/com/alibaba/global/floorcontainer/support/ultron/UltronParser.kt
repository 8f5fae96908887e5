/*
 * Turns an Ultron response into floor view models grouped as headers, bodies and footers.
 * parseResponse feeds the response to a ParseResponseHelper that fills the shared DMContext, then
 * getUltronData walks the context's components. For each component it tries the custom parsers in
 * list order and falls back to a default that accepts only "native" and "dinamicx" containers. The
 * parser list is guarded by its own lock, and later registrations take precedence. reset clears
 * both the context and the parsers.
 */
package com.alibaba.global.floorcontainer.support.ultron

import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseModule
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper

class UltronParser(@JvmField val dmContext: DMContext, vararg parsers: Parser) {
    /**
     * The helper writes into dmContext, which getUltronData reads, so a parse must come before the
     * read.
     */
    private val helper = ParseResponseHelper(dmContext)

    private val customParsers = mutableListOf<Parser>()

    init {
        synchronized(customParsers) {
            customParsers.addAll(parsers)
        }
    }

    /**
     * For example, a component with container type "native" yields one view model; any other type
     * yields null and the component is left out.
     */
    private val defaultParser = object : AbsParser() {
        override fun parseList(component: IDMComponent): List<UltronFloorViewModel>? {
            return when (component.containerType) {
                "native", "dinamicx" -> listOf(UltronFloorViewModel(component))
                else -> null
            }
        }
    }

    fun getDMContext(): DMContext {
        return dmContext
    }

    fun getUltronData(): UltronData {
        val headers = mutableListOf<UltronFloorViewModel>()
        val bodies = mutableListOf<UltronFloorViewModel>()
        val footers = mutableListOf<UltronFloorViewModel>()

        // The lock is held for the whole walk, so registerParser or unregisterParser cannot change
        // the list mid-parse.
        synchronized(customParsers) {
            dmContext.components?.forEach { component ->
                component?.let { parseComponentList(it) }?.let {
                    (when (ParseModule.getComponentPosition(component)) {
                        "header" -> headers
                        "footer" -> footers
                        else -> bodies
                    }).addAll(it)
                }
            }
        }

        return UltronData(headers, bodies, footers, dmContext.dynamicTemplateList)
    }

    @Deprecated(message = "Call parseComponentList instead", replaceWith = ReplaceWith("parseComponentList"))
    fun parseComponent(component: IDMComponent): UltronFloorViewModel? {
        // Only the first view model is kept; extras from a list parser are dropped.
        return parseComponentList(component)?.getOrNull(0)
    }

    /**
     * The first non-null result wins. An empty list is non-null, so it stops the search and
     * suppresses the default parser.
     */
    fun parseComponentList(component: IDMComponent): List<UltronFloorViewModel>? {
        var result: List<UltronFloorViewModel>?
        for (parser in customParsers) {
            // A Parser2 returning null falls back to its single-item parse
            result = (parser as? Parser2)?.parseList(component)
                ?: parser.parse(component)?.let { listOf(it) }
            if (result != null) {
                return result
            }
        }
        return defaultParser.parseList(component)
    }

    fun parseResponse(response: JSONObject): UltronData {
        helper.parseResponse(response)
        return getUltronData()
    }

    fun parseResponse(response: ByteArray): UltronData {
        helper.parseResponse(response)
        return getUltronData()
    }

    fun registerParser(parser: Parser) {
        synchronized(customParsers) {
            // Index 0 puts the newest parser ahead of earlier ones and those from the constructor.
            customParsers.add(0, parser)
        }
    }

    fun unregisterParser(parser: Parser) {
        synchronized(customParsers) {
            customParsers.remove(parser)
        }
    }

    fun reset() {
        dmContext.reset()
        synchronized(customParsers) {
            // After reset, only the default parser handles components until new ones are
            // registered.
            customParsers.clear()
        }
    }
    interface Parser {
        fun parse(component: IDMComponent): UltronFloorViewModel?
    }

    interface Parser2: Parser {
        fun parseList(component: IDMComponent): List<UltronFloorViewModel>?
    }

    /**
     * parse derives from parseList, taking its first item or null.
     */
    abstract class AbsParser : Parser2 {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return parseList(component)?.getOrNull(0)
        }
    }
}
