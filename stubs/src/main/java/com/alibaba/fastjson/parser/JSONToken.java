/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.parser;

/** Token kinds a deserializer names as the one it expects first. */
public final class JSONToken {
    public static final int LBRACE = 12;
}
