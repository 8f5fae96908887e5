/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson;

/** Thrown for text that is not JSON or a value that cannot become the wanted type. */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
