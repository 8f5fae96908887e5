/*
 * Turns a price string such as "C12.5" into Chinese reading text such as "C十二点五元". convert
 * validates the string, picks the leading currency letter (defaulting to 'C'), and builds a
 * PronunceableText over the digits. convertToChineseText then spells the integer part in two
 * steps: transformFont inserts unit names from NumberFont and '0' gap markers, and transform maps
 * the digits to numerals. It appends the decimal digits one by one, and whole values drop the
 * decimal part.
 */
package com.quanoto.android.miaojie_compat.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * 将一段本地化文本转为带读音文本
 */
public class PronunceableText {
    private static final String TAG = "PronunceableText";

    private String textToSpeech;
    private String[] dotArray;//根据点号拆分数组

    private static final char nums[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static final char fonts[] = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};


    public PronunceableText(String textToSpeech){
        this.textToSpeech = textToSpeech;
        // dotArray stays null for null or empty text, which makes convertToChineseText return
        // null.
        if(!TextUtils.isEmpty(textToSpeech)) {
            dotArray = textToSpeech.split("\\.");
        }
    }

    private String convertToChineseText(char prefix){
        if(dotArray == null){
            return null;
        }

        //整数部分
        String integer = transform(Long.valueOf(dotArray[0]));
        // A leading "一十" is shortened, so 12 reads "十二". Zero spells as an empty string and
        // becomes "零".
        if(integer.startsWith("一十")){
            integer = integer.replaceFirst("一十", "十");
        }else if(TextUtils.isEmpty(integer)){
            integer += "零";
        }

        DecimalFormat dformat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        try {
            Number parse = dformat.parse(textToSpeech);
            // If the whole text parses to a whole number, such as "12" or "12.0", the decimal part
            // is dropped and "C十二元" is returned.
            if(parse.longValue() == parse.doubleValue()){
                return prefix + integer + "元";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //小数部分
        StringBuilder tmp = new StringBuilder(integer + "点");
        // Each decimal digit is read on its own: "12.05" gives "十二点零五元".
        for (int i = 0; i < dotArray[1].length(); i++) {
            tmp.append(fonts[dotArray[1].charAt(i)-'0']);
        }
        tmp.append("元");
        return prefix + tmp.toString();
    }

    //将整数部分转为汉字, 最高支持亿
    private String transform(Long integer){

        // transformFont gives a mixed form such as "1万2千3百4十5" for 12345, and each digit is then
        // swapped for its numeral, giving "一万二千三百四十五".
        String numberStr = transformFont(integer);

        StringBuilder tmp = new StringBuilder();
        for (int i = 0; i < numberStr.length(); i++) {
            char c = numberStr.charAt(i);
            tmp.append(transformNumber(c));
        }
        return tmp.toString();
    }

    private String transformFont(Long integer){
        StringBuilder sb = new StringBuilder();
        // Walks the units from largest to smallest and spells each quotient recursively, so
        // 120000000 becomes "1亿2千万".
        for(NumberFont font: NumberFont.values()){
            Long i = integer / font.getNumber();
            if(i > 0){
                sb.append(transformFont(i));
                sb.append(font.name());
                integer = integer % font.getNumber();
                // A gap after a unit adds one '0': 1005 becomes "1千05", read "一千零五".
                if(integer < font.getNumber()/10 && integer != 0){
                    sb.append("0");
                }
            }
        }
        if(integer > 0){
            sb.append(integer);
        }
        return sb.toString();
    }

    private char transformNumber(char c) {
        return (c >= '0' && c <= '9') ? fonts[c - '0'] : c;
    }

    //判断(格式化)字符串, 再转为汉字
    public static String convert(String source){

        if(!isValidFormat(source)){
            Log.e(TAG, "invalid format text");
            return null;
        }
        char prefix = source.charAt(0);

        // A leading letter other than c/C is dropped when Util.ischaracter accepts it, and 'C' is
        // used instead. A leading digit keeps the text whole.
        if(prefix != 'c' && prefix != 'C'){//非c/C前缀时默认前缀'C', 其他字母前缀去掉后转换
            if(Util.ischaracter(prefix)){
                source = source.substring(1);
            }
            return new PronunceableText(source).convertToChineseText('C');
        }else{
            String number = source.substring(1);
            return new PronunceableText(number).convertToChineseText(prefix);
        }
    }

    private static boolean isValidFormat(String price){
        // Null or empty input is rejected. Otherwise the rest of the text after an accepted
        // leading char, or the whole text, must pass Util.isNumberic. A lone letter passes but
        // then converts to null, because the remaining text is empty.
        if(TextUtils.isEmpty(price)){
            return  false;
        }
        char currency = price.charAt(0);
        String number = price.substring(1);
        if(Util.ischaracter(currency)){
            if(price.length() == 1){
                return true;
            }else {
                return Util.isNumberic(number);
            }
        }else{
            return Util.isNumberic(price);
        }
    }

    /**
     * The units are listed in descending order, and transformFont depends on that order.
     */
    private enum NumberFont {
        亿(100000000L),
        万(10000L),
        千(1000L),
        百(100L),
        十(10L);

        private Long number;

        NumberFont(Long number) {
            this.number = number;
        }

        public Long getNumber() {
            return number;
        }
    }
}
