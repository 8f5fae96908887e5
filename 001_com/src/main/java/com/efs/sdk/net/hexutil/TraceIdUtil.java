/*
 * Creates and checks lowercase hex trace IDs of 32 chars and span IDs of 16 chars, and decides
 * whether a URL falls under the tracing rules. IDs are drawn from java.util.Random and written
 * into a per-thread buffer from CharBufferCache. The hex chars come from lookup tables built once
 * in the static block, and the result is copied out as a new string. Generation never returns a
 * zero ID, because both generators draw again or regenerate. The validators accept only 0-9 and
 * a-f, so uppercase hex is rejected.
 */
package com.efs.sdk.net.hexutil;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class TraceIdUtil {
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    private static final char[] HEX_PAIRS;

    private static final byte[] HEX_VALUES;
    private static final boolean[] HEX_DIGIT_FLAGS;

    static {
        // For each byte value i, the high-nibble char sits at index i and the low-nibble char at i
        // | 0x100. For 0xA7 (167), index 167 gives 'a' and index 423 gives '7'.
        HEX_PAIRS = new char[512];
        for (int i = 0; i < 256; i++) {
            HEX_PAIRS[i] = HEX_CHARS[i >>> 4];
            HEX_PAIRS[i | 0x100] = HEX_CHARS[i & 0x0F];
        }

        // Maps the ASCII code of each lowercase hex digit to its value and every other code to -1.
        HEX_VALUES = new byte[128];
        Arrays.fill(HEX_VALUES, (byte) -1);
        for (int i = 0; i < HEX_CHARS.length; i++) {
            HEX_VALUES[HEX_CHARS[i]] = (byte) i;
        }

        // isHex indexes this directly by char value; an entry is true only for 0-9 and a-f.
        HEX_DIGIT_FLAGS = new boolean[65535];
        for (int i = 0; i < HEX_DIGIT_FLAGS.length; i++) {
            HEX_DIGIT_FLAGS[i] = ('0' <= i && i <= '9') || ('a' <= i && i <= 'f');
        }
    }

    /**
     * Writes the 8 bytes most significant first, two chars each, filling dest[offset..offset+15].
     * For example, 0x0102 becomes fourteen zeros followed by 0102.
     */
    private static void encodeLong(long value, char[] dest, int offset) {
        encodeByte((byte) ((value >> 56) & 0xFF), dest, offset);
        encodeByte((byte) ((value >> 48) & 0xFF), dest, offset + 2);
        encodeByte((byte) ((value >> 40) & 0xFF), dest, offset + 4);
        encodeByte((byte) ((value >> 32) & 0xFF), dest, offset + 6);
        encodeByte((byte) ((value >> 24) & 0xFF), dest, offset + 8);
        encodeByte((byte) ((value >> 16) & 0xFF), dest, offset + 10);
        encodeByte((byte) ((value >> 8) & 0xFF), dest, offset + 12);
        encodeByte((byte) (value & 0xFF), dest, offset + 14);
    }

    private static void encodeByte(byte b, char[] dest, int offset) {
        int v = b & 0xFF;
        dest[offset] = HEX_PAIRS[v];
        dest[offset + 1] = HEX_PAIRS[v | 0x100];
    }

    private static boolean isHex(CharSequence str) {
        for(int i = 0, length = str.length(); i < length; i++) {
            char c = str.charAt(i);
            if(!HEX_DIGIT_FLAGS[c]) {
                return false;
            }
        }
        return true;
    }

    private static String formatTraceId(long traceIdHigh, long traceIdLow) {
        if (traceIdHigh == 0 && traceIdLow == 0) {
            return generateTraceId();
        } else {
            int size = 32;
            // The array is shared by the whole thread, but new String copies the 32 chars, so
            // later reuse of the buffer does not change the returned ID.
            char[] chars = CharBufferCache.getCharBuffer(size);
            encodeLong(traceIdHigh, chars, 0);
            encodeLong(traceIdLow, chars, 16);
            return new String(chars, 0, size);
        }
    }

    private static String formatSpanId(long spanId) {
        if (spanId == 0) {
            // A zero span ID is replaced by a freshly generated one, which comes back through this
            // method until a non-zero value appears.
            return generateSpanId();
        } else {
            int size = 16;
            char[] chars = CharBufferCache.getCharBuffer(size);
            encodeLong(spanId, chars, 0);
            return new String(chars, 0, size);
        }
    }

    public static String generateTraceId() {
        // TraceId 总长度为 32 位，需要两个 long 类型，高位生成完全随机即可，低位不能为 0 保证将值都设置为 0 的概率
        Random random = new Random();
        long highHalf = random.nextLong();
        long lowHalf;
        do {
            lowHalf = random.nextLong();
        } while (lowHalf == 0);
        return formatTraceId(highHalf, lowHalf);
    }

    public static String generateSpanId() {
        // SpanId 总长度为 16 位，转为 long 类型，然后生成，生成值不能为 0
        Random random = new Random();
        long id = random.nextLong();
        return formatSpanId(id == 0 ? random.nextLong() : id);
    }

    public static boolean isValidTraceId(String traceId) {
        // Only 16- or 32-char IDs pass this check. A 16-char ID is left-padded with 16 zeros and
        // then checked as a 32-char one, while the caller keeps the unpadded form.
        if (!TextUtils.isEmpty(traceId) && (traceId.length() == 16 || traceId.length() == 32)) {
            String paddedTraceId = traceId;
            if (!TextUtils.isEmpty(traceId) && traceId.length() < 32) {
                StringBuilder padding = new StringBuilder(32);
                for (int i = traceId.length(); i < 32; i++) {
                    padding.append('0');
                }
                paddedTraceId = padding.append(traceId).toString();
            }

            boolean valid = paddedTraceId != null && paddedTraceId.length() == 32 && !"00000000000000000000000000000000".contentEquals(paddedTraceId) && isHex(paddedTraceId);
            return valid;
        } else {
            return false;
        }
    }

    public static boolean isValidSpanId(String spanId) {
        // 校验 SpanId 是否合法
        if (!TextUtils.isEmpty(spanId)) {
            // The span ID must be exactly 16 lowercase hex chars and not all zeros.
            boolean valid = spanId != null && spanId.length() == 16 && !"0000000000000000".contentEquals(spanId) &&  isHex(spanId);
            return valid;
        } else {
            return false;
        }
    }

    /**
     * 检查 URL 是否满足配置中注入请求的规则条件，被注入规则包含在 NetManager 中
     * @param urlStr    网络请求的 URL
     * @return          如果 URL 被允许注入，则返回 true；否则返回 false
     */
    public static boolean matchesUrlRules(String urlStr, List<String> injectTraceUrls, List<String> injectTraceIgnoreUrls) {
        // A null URL never gets a header. Both lists must be non-null, because isEmpty is called
        // on them.
        if (urlStr == null) {
            return false;
        }

        // 检查 URL 是否不应该被忽略
        if (!injectTraceIgnoreUrls.isEmpty()) {
            // 遍历需要忽略的 URL 正则规则配置列表
            for (String regex : injectTraceIgnoreUrls) {
                // 检查 URL 是否匹配忽略规则，如果匹配则返回 false，表明 URL 不需要被注入 Trace
                if (urlStr.matches(regex) || urlStr.endsWith(regex)) {
                    // An ignore hit wins even when the URL also matches an inject rule. An entry
                    // hits when it matches the whole URL as a regex or is a literal suffix of it,
                    // so the entry /health hits any URL ending in /health.
                    return false;
                }
            }
        }

        // 检查 URL 是否符合注入规则
        if (!injectTraceUrls.isEmpty()) {
            // An empty inject list allows every URL that is not ignored.
            boolean matchesInjectRule = false;
            // 遍历需要注入的 URL 正则规则配置列表
            for (String regex : injectTraceUrls) {
                // 检查 URL 是否匹配注入规则，如果匹配则设置标志为 true 并跳出循环
                if (urlStr.matches(regex) || urlStr.endsWith(regex)) {
                    matchesInjectRule = true;
                    break;
                }
            }
            // 如果 URL 不匹配任何注入规则，则返回 false，因为 URL 不需要被注入 Trace ID
            if (!matchesInjectRule) {
                return false;
            }
        }
        // 如果 URL 匹配所有规则，则允许注入 Trace ID
        return true;
    }
}
