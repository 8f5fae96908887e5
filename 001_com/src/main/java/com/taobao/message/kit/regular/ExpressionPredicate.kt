/*
 * Evaluates condition strings made of comparisons joined by && and || and grouped with
 * parentheses. test calls parse, which scans the characters, cuts the text between logic symbols
 * into chunks and evaluates each chunk at once with singleAsset. The result is a flat list of
 * asset, and, or, left and right tokens. translate then folds that list into one Boolean, using a
 * stack to hold the outer value across each bracket level. == and != compare trimmed text, while
 * the other comparisons convert both sides to Int.
 */
package com.taobao.message.kit.regular

import java.util.Stack

/**
 * 正则表达式的解析器
 */
object ExpressionPredicate {

    /**
     * getOps hands out this list itself, so any change a caller makes to it alters which
     * characters singleAsset treats as part of an operator.
     */
    private val ops = mutableListOf("=", ">", "<", "!")
    private val logs = mutableListOf("&", "|", "(", ")")

    fun getOps(): MutableList<String> {
        return ops
    }

    fun getLogs(): MutableList<String> {
        return logs
    }

    /**
     * Token types stored in AtomicItem.type; only TYPE_ASSET items carry a value.
     */
    const val TYPE_AND = "and"
    const val TYPE_OR = "or"
    const val TYPE_LEFT = "left"
    const val TYPE_RIGHT = "right"
    const val TYPE_ASSET = "asset"


    /**
     * 写  {@code && or |}规则的拆解，将每一项拆分成 true/false
     * while: left,asset,and ,left,asset,or,right, and ,left,asset,right, asset ,right
     */
    @JvmStatic
    fun test(regularStr: String): Boolean {
        // Every comparison is evaluated during parse, so a comparison that throws does so before
        // translate runs.
        val atomicItems = parse(regularStr)
        return translate(atomicItems)
    }

    /**
     * v holds a chunk's comparison result for TYPE_ASSET items and stays null for the other types.
     */
    data class AtomicItem(
        val type: String,
        val v: Boolean? = null
    )

    /**
     * Splits a single comparison at its operator run. For "3 > 2", '>' at index 2 sets startIndex
     * 2 and the space at 3 sets endIndex 3, giving left "3", center ">" and right "2", which is
     * true.
     */
    @JvmStatic
    fun singleAsset(regularStr: String): Boolean {
        var startIndex = 0
        var endIndex = 0
        var hasHaveOps = false

        var index = 0
        regularStr.forEach {
            val current = index++
            if (getOps().contains(it.toString())) {
                // A later operator run overwrites startIndex, so the last run of operator
                // characters decides the split.
                if (!hasHaveOps) startIndex = current
                hasHaveOps = true
            } else if (hasHaveOps) {
                hasHaveOps = false
                endIndex = current
            }
        }
        val left = regularStr.subSequence(0, startIndex).trim().toString()
        val center = regularStr.subSequence(startIndex, endIndex)
        val right = regularStr.subSequence(endIndex, regularStr.length).trim().toString()

        /**
         * With no operator character both indices stay 0 and center is empty, so the result is
         * false. A center such as "=" alone also falls to false.
         */
        return when (center) {
            "==" -> {
                left == right
            }
            "!=" -> {
                left != right
            }
            ">=" -> {
                // Non-integer operands throw NumberFormatException for the four numeric
                // comparisons.
                left.toInt() >= right.toInt()
            }
            ">" -> {
                left.toInt() > right.toInt()
            }
            "<=" -> {
                left.toInt() <= right.toInt()
            }
            "<" -> {
                left.toInt() < right.toInt()
            }
            else -> {
                false
            }
        }
    }

    /**
     * 解析包含 &&，||，()的串 return List<AtomicItem>
     */
    fun parse(regularStr: String): MutableList<AtomicItem> {
        val parseList = mutableListOf<AtomicItem>()
        val regular = regularStr
        var startIndex = 0
        var endIndex = 0
        var hasHaveLog = false
        var index = 0
        regular.forEach {
            endIndex = index++
            if (!hasHaveLog) {
                when (it.toString()) {
                    "&" -> {
                        hasHaveLog = true
                        //发现&，取出然后截取#判断结果值
                        val singleChunk =
                            regular.substring(startIndex, endIndex).trim()
                        if (singleChunk.isNotBlank()) {
                            parseList += AtomicItem(
                                TYPE_ASSET,
                                singleAsset(singleChunk)
                            )
                        }
                        parseList += AtomicItem(TYPE_AND)
                        // Assumes a doubled symbol: the skip flag ignores the next character
                        // whatever it is, and the next chunk starts two characters on.
                        startIndex = endIndex + 2
                    }
                    "|" -> {
                        hasHaveLog = true
                        val singleChunk =
                            regular.substring(startIndex, endIndex).trim()
                        if (singleChunk.isNotBlank()) {
                            parseList += AtomicItem(
                                TYPE_ASSET,
                                singleAsset(singleChunk)
                            )
                        }
                        parseList += AtomicItem(TYPE_OR)
                        startIndex = endIndex + 2
                    }
                    "(" -> {
                        parseList += AtomicItem(TYPE_LEFT)
                        startIndex = endIndex + 1
                    }
                    ")" -> {
                        val singleChunk = regular.substring(startIndex, endIndex).trim()
                        if (singleChunk.isNotBlank()) {
                            parseList += AtomicItem(
                                TYPE_ASSET,
                                singleAsset(singleChunk)
                            )
                        }
                        parseList += AtomicItem(TYPE_RIGHT)
                        startIndex = endIndex + 1
                    }
                }
            } else {
                //跳过 && 或 || 的第二个字符
                hasHaveLog = false
            }
        }

        // Adds the text after the last symbol. When the string ends with ")" startIndex already
        // equals the length and nothing is added.
        if (startIndex != regular.length) {
            val singleChunk =
                regular.substring(startIndex, regular.length)
            parseList += AtomicItem(
                TYPE_ASSET,
                singleAsset(singleChunk)
            )
        }

        //没有解析出任何项时，整串作为单个表达式判断
        if (parseList.size == 0 && regularStr.isNotBlank()) {
            parseList += AtomicItem(
                TYPE_ASSET,
                singleAsset(regularStr)
            )
        }

        return parseList
    }

    /**
     * Holds the result gathered before a "(" together with the token type that preceded it. The
     * saved value is combined with the bracket's result at the matching ")".
     */
    data class BracketItem(
        val v: Boolean,
        val op: String
    )

    fun opResult(item: BracketItem, vb: Boolean): Boolean {
        /**
         * Any op other than TYPE_AND acts as OR, including the item type pushed when "(" has no
         * and/or directly before it.
         */
        return if (item.op == TYPE_AND) item.v && vb
        else item.v || vb
    }

    /**
     * 用栈的方式解析，得到最终结果
     */
    fun translate(parseList: MutableList<AtomicItem>): Boolean {
        val stack = Stack<BracketItem>()
        var result: Boolean? = null
        var lastOp = TYPE_ASSET//上一个正则值

        for (i in parseList.indices) {
            val item = parseList[i]
            when (item.type) {
                TYPE_LEFT -> {
                    // Only a non-null partial result is saved; clearing it lets the bracket's
                    // first asset start a fresh value.
                    if (result != null) {
                        stack.push(
                            BracketItem(
                                result!!,
                                lastOp
                            )
                        )
                        result = null
                    }
                }
                TYPE_RIGHT -> {
                    if (!stack.empty()) {
                        val pop = stack.pop()
                        if (pop != null)
                            // Combines the saved outer value with the bracket's result using the
                            // op recorded before "(".
                            result = opResult(
                                pop,
                                result!!
                            )
                    }
                }
                TYPE_OR, TYPE_AND -> {
                    //continue
                }
                TYPE_ASSET -> {
                    // The first asset at a level only sets result. Later assets are folded in
                    // through the preceding and/or.
                    if (result == null) {
                        result = item.v
                    }
                    if (lastOp == TYPE_AND || lastOp == TYPE_OR) {
                        if (result != null) {
                            // Within one bracket level, and/or apply strictly left to right with no
                            // precedence. "1==1||1==2&&1==2" becomes (true||false)&&false, which
                            // is false.
                            val pop = BracketItem(result, lastOp)
                            result = opResult(pop, item.v!!)
                        }

                    }
                }
            }
            lastOp = item.type
        }
        // An empty token list, as from a blank string, leaves result null, and this throws.
        return result!!
    }
}
