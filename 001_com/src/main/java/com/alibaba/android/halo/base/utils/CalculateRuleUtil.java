/*
 * Evaluates a one-comparison rule such as TEST_CASE against JSON data. parseRules strips
 * whitespace, picks the operator, and splits the rule around it. It then extracts the ${...} path
 * from the left side with getLeftKey, looks that path up in the data as a string, and compares it
 * with the literal on the right. Ordering comparisons parse both sides as int, while equality
 * compares strings.
 */
package com.alibaba.android.halo.base.utils;

import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Parse the expression
 */
public class CalculateRuleUtil {

    // two-character operators first, so ">=" and "<=" are not taken as ">" and "<"
    public static String[] calculateIcon = new String[]{">=", "<=", "==", "!=", ">", "<"};
    /**
     * Matches the word characters and dots between ${ and }, with the braces themselves excluded
     * by lookaround.
     */
    public static final String LEFT_KEY_REGULAR = "(?<=\\$\\{)[\\w.]+(?=\\})";
    public static final String TEST_CASE = "${item_i660d1.fields.quantity.max}>2";

    public static String getLeftKey(String rule) {
        String leftKey = "";

        Matcher matcher = Pattern.compile(LEFT_KEY_REGULAR).matcher(rule);
        // When several ${...} appear, the last match wins; when there is none, the key stays
        // empty.
        while (matcher.find()) {
            leftKey = matcher.group();
        }

        return leftKey;
    }

    /**
     * 遍历所有运算符
     */
    public static boolean parseRules(JSONObject data, String rule) {
        // Removing all whitespace lets '${a.b} >= 3' split cleanly into '${a.b}' and '3'.
        rule = rule.replaceAll("\\s*", "");
        for (String s : calculateIcon) {
            // Only the first operator in calculateIcon order that occurs is used; for example,
            // '${q.max}>=2' stops at '>=' and never reaches '>'.
            if (rule.contains(s)) {
                String[] split = rule.split(s);
                // A rule ending in the operator, such as '${a}>', splits into one piece and
                // evaluates to false.
                if (split.length < 2) {
                    return false;
                }
                String key = getLeftKey(split[0]);
                String value = split[1];
                String targetValue = JsonUtil.getValueByKeys(data, key, String.class);
                switch (s) {
                    case ">":
                        return dealMore(targetValue, value);
                    case "<":
                        return dealLess(targetValue, value);
                    case "==":
                        return dealEquals(targetValue, value);
                    case ">=":
                        return dealMoreEquals(targetValue, value);
                    case "<=":
                        return dealLessEquals(targetValue, value);
                    case "!=":
                        return dealNotEquals(targetValue, value);
                    default:
                        break;
                }
                break;
            }
        }
        return false;
    }


    /**
     * Non-numeric, missing or out-of-int-range values throw NumberFormatException, which is
     * reported to AlarmMonitor and yields false; the other ordering comparisons behave the same
     * way.
     */
    public static boolean dealMore(String key, String value) {
        try {
            return Integer.parseInt(key) > Integer.parseInt(value);
        } catch (Exception e) {
            AlarmMonitor.commitException(e);
            return false;
        }
    }

    public static boolean dealLess(String key, String value) {
        try {
            return Integer.parseInt(key) < Integer.parseInt(value);
        } catch (Exception e) {
            AlarmMonitor.commitException(e);
            return false;
        }
    }

    public static boolean dealMoreEquals(String key, String value) {
        try {
            return Integer.parseInt(key) >= Integer.parseInt(value);
        } catch (Exception e) {
            AlarmMonitor.commitException(e);
            return false;
        }
    }

    public static boolean dealLessEquals(String key, String value) {
        try {
            return Integer.parseInt(key) <= Integer.parseInt(value);
        } catch (Exception e) {
            AlarmMonitor.commitException(e);
            return false;
        }
    }


    /**
     * Compares strings, so '2' and '2.0' differ; a missing target (null) is never equal, and
     * dealNotEquals then returns true.
     */
    public static boolean dealEquals(String key, String value) {
        return value.equals(key);
    }

    public static boolean dealNotEquals(String key, String value) {
        return !value.equals(key);
    }

}
