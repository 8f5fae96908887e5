/*
 * Splits a key path into tokens and walks a fastjson tree along them, writing a value at the last
 * token. Tokens before the last step into objects by key and into arrays by numeric index. The
 * last token either puts into an object or replaces an array element.
 */
package com.taobao.android.abilitykit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.StringTokenizer;

public class AKDataParserUtil {

    /**
     * Each character is its own delimiter and empty tokens are dropped, so "a.b[0]" yields a, b,
     * 0.
     */
    public static final String DELIMITER = " .[]";

    /**
     * Appends to the caller's queue without clearing it.
     */
    public static void parseKeyPathQueue(String keyPath, Queue<String> keyPathQueue) {
        StringTokenizer tokenizer = new StringTokenizer(keyPath, DELIMITER, false);
        while (tokenizer.hasMoreTokens()) {
            keyPathQueue.offer(tokenizer.nextToken());
        }
    }

    /**
     * 通过keyPath更新json中对应的节点信息
     */
    public static boolean updateKeyPath(String keyPath, Object value, JSONObject jsonObject) {
        if (TextUtils.isEmpty(keyPath)) {
            return false;
        }
        Queue<String> keyPathQueue = new ArrayDeque<>();
        parseKeyPathQueue(keyPath, keyPathQueue);
        Object dataContainer = jsonObject;
        while (!keyPathQueue.isEmpty()) {
            String key = keyPathQueue.poll();
            if (keyPathQueue.isEmpty()) {
                // end of key path
                if (dataContainer instanceof JSONObject) {
                    ((JSONObject) dataContainer).put(key, value);
                } else if (dataContainer instanceof JSONArray) {
                    JSONArray array = (JSONArray) dataContainer;
                    if (TextUtils.isDigitsOnly(key)) {
                        int index = Integer.parseInt(key);
                        // Removing and then adding at the same index keeps the array size; an
                        // index past the end throws rather than returning false.
                        array.remove(index);
                        array.add(index, value);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                if (dataContainer instanceof JSONObject) {
                    // A missing key gives null, so the next step returns false.
                    dataContainer = ((JSONObject) dataContainer).get(key);
                } else if (dataContainer instanceof JSONArray) {
                    JSONArray array = (JSONArray) dataContainer;
                    if (TextUtils.isDigitsOnly(key)) {
                        int index = Integer.parseInt(key);
                        dataContainer = array.get(index);
                    } else {
                        // 如果array不是键值对，而是一个数组，那么传入的key应该是一个纯int数值
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        // A path made only of delimiters has no tokens, so it reaches here without changing
        // anything.
        return true;
    }
}
