/*
 * Turns an amount string such as "C12.5" (an optional leading letter, then digits with an optional
 * decimal point) into Chinese spoken text such as "C十二点五元". The static entry validates the input,
 * splits off the prefix and builds an instance on the remaining text. The instance splits that
 * text at the dot and spells the integer part with Chinese unit characters by recursive division.
 * It then reads the fractional digits one by one, unless the value is whole.
 */
package com.taobao.quatavio.text;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.quatavio.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class PronunceableText {

    private static final String TAG = "PronunceableText";

    private static final char[] nums = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9'};

    private static final char[] fonts = new char[]{'零', '一', '二', '三', '四',
            '五', '六', '七', '八', '九'};

    private String textToSpeech;
    /**
     * Pieces of the text split at '.': index 0 is the integer part and index 1 the fractional
     * digits. It stays null for empty text.
     */
    private String[] dotArray;

    public PronunceableText(String textToSpeech) {
        this.textToSpeech = textToSpeech;
        if (!TextUtils.isEmpty(textToSpeech)) {
            this.dotArray = textToSpeech.split("\\.");
        }
    }

    public static String convert(String textToSpeech){

        if (!isValidFormat(textToSpeech)) {
            Log.e(TAG, "invalid format text");
            return null;
        }

        // 特殊文本头处理(C 收款成功)
        char prefix = textToSpeech.charAt(0);
        String text = textToSpeech.substring(1);

        // Without a c/C prefix the type defaults to 'C', and another leading letter is dropped. A
        // lowercase 'c' is kept as given.
        char type = 'C';

        if (prefix == 'c' || prefix == 'C') {
            type = prefix;
        } else if (!Util.ischaracter(prefix)) {
            // A digit prefix belongs to the number, so the full string is kept.
            text = textToSpeech;
        }

        PronunceableText pronunceableText = new PronunceableText(text);
        return pronunceableText.convertToChineseText(type);
    }

    private String convertToChineseText(char type) {

        // Null when the text after the prefix is empty, as for the input "C", so null is returned.
        if (dotArray == null) return null;
        String part = transform(Long.valueOf(dotArray[0]));
        // Numbers from 10 to 19 are spoken without the leading one, so 12 gives "一十二" and then
        // "十二". An integer part of zero spells as empty and becomes "零".
        if (part.startsWith("一十")) {
            part = part.replaceFirst("一十", "十");
        } else if(TextUtils.isEmpty(part)){
            part += "零";
        }

        boolean hasPointZero = false; // 是否为整数金额
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        Number number = null;
        try {
            // Parsed from the whole text so that "12.0" counts as whole: 12 equals 12.0, and the
            // result is "C十二元" with no fractional part.
            number = df.parse(textToSpeech);
            if (number.longValue() == number.doubleValue()) {
                hasPointZero = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (hasPointZero) {
            part += "元";
            part = type + part;
            return part;
        }

        part += "点";
        // Each fractional digit is read separately, so "0.05" reads 零点零五元.
        for (int i = 0; i < dotArray[1].length(); i++) {
            part += fonts[dotArray[1].charAt(i) - 48];
        }
        part += "元";
        part = type + part;

        return part;
    }

    private static boolean isValidFormat(String text) {
        if (TextUtils.isEmpty(text)) return false;

        char prefix = text.charAt(0);
        String cutText = text.substring(1);

        boolean flag;
        // A lone letter is valid; otherwise the rest after a letter, or the whole string, must
        // pass the numeric check.
        if (Util.ischaracter(prefix)) {
            if (text.length() == 1) flag = true;
            else flag = Util.isNumberic(cutText);
        }
        else flag = Util.isNumberic(text);

        return flag;
    }

    private String transform(Long number) {
        String chinese = transformFont(number);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            builder.append(transformNumber(chinese.charAt(i)));
        }
        return builder.toString();
    }

    /**
     * Writes the number with unit names between Arabic digits, dividing by each unit from the
     * largest down. The quotient is spelled recursively, so 123456789 places "2千3百4十5" before 万.
     */
    private String transformFont(Long number) {
        StringBuilder builder = new StringBuilder();
        for (NumberFont numberFont : NumberFont.values()) {
            Long d = number / numberFont.getNumber();
            if (d > 0) {
                builder.append(transformFont(d));
                builder.append(numberFont.name());
                number %= numberFont.getNumber();

                // A remainder below the next smaller unit leaves a gap, marked with a 0 that later
                // reads 零: 1005 gives "1千05", spoken 一千零五.
                if (number < numberFont.getNumber() / 10 && number != 0) {
                    builder.append(0);
                }
            }
        }

        if (number > 0) {
            builder.append(number);
        }
        return builder.toString();
    }

    private char transformNumber(char c) {
        if (c >= '0' && c <= '9') {
            // 48 is the character code of '0', so each digit indexes into fonts.
            return fonts[c - 48];
        } else {
            return c;
        }
    }

    private enum NumberFont {

        /**
         * Declared largest first; transformFont relies on this order when dividing.
         */
        亿(100000000L), 万(10000L), 千(1000L), 百(100L), 十(10L);

        private Long number;

        NumberFont(Long number) {
            this.number = number;
        }

        public Long getNumber() {
            return number;
        }
    }
}
