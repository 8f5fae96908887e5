/*
 * Static helpers for strings and numbers: null-safe conversions, empty and blank checks,
 * BigDecimal and integer parsing with fallbacks, resource lookup through CommonApplication, width
 * counting in which CJK ideographs count double, and Bundle dumps. Many helpers return "", 0, -1
 * or null on bad input instead of throwing.
 */
package com.quanoto.android.megability_common_utils.string;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanoto.android.megability_common_utils.CommonApplication;
import com.quanoto.android.megability_common_utils.utils.CListUtil;
import com.quanoto.android.runtime.utils.NumberUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class StringUtil {

	/**
	 * null 或空字符串视为空
	 */
	public static boolean isEmpty(String text) {
		// Only null and "" count as empty; whitespace-only text does not, see isBlank.
		return text == null || "".equals(text);
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static String safeSetString(Integer num) {
		if (num == null) {
			return "";
		}
		return String.valueOf(num);
	}

	public static String safeSetString(String s) {
		return s == null ? "" : s;
	}
	public static String toString(Object obj){
		if(obj!=null){
			return obj.toString();
		}
		return "";
	}
	/**
	 * Returns "" when CommonApplication has no application.
	 */
	public static String getString(int id) {
		String string = "";
		if (CommonApplication.getApplication() != null) {
			string = CommonApplication.getApplication().getResources().getString(id);
		}
		return string;
	}

	public static String getString(int id, String value) {
		String string = "";
		if (CommonApplication.getApplication() != null) {
			// A null value is passed to the format string as "".
			value = trimToEmpty(value);
			string = CommonApplication.getApplication().getResources().getString(id, value);
		}
		return string;
	}


	public static String getStackTrace(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		return writer.toString();
	}

	public static String getString(EditText editText) {
		if (editText == null) {
			return "";
		}
		return trimToEmpty(editText.getText().toString());
	}

	public static String getString(Editable editable) {
		if (editable == null) {
			return "";
		}
		return trimToEmpty(editable.toString());
	}

	public static String parseDecimal(BigDecimal value, int scale) {
		if (value == null || NumberUtil.eq(value, BigDecimal.ZERO)) {
			return "0";
		}
		// ROUND_DOWN truncates toward zero. Example: 1.239 at scale 2 gives "1.23", -1.239 gives
		// "-1.23", and 1.200 at scale 2 becomes 1.20 and is printed as "1.2".
		if (value.scale() > scale) {
			return value.setScale(scale, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
		}
		return value.stripTrailingZeros().toPlainString();
	}

	/**
	 * Null or malformed text yields null.
	 */
	public static BigDecimal parseDecimal(String value) {
		try {
			return new BigDecimal(value);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 去除首尾空格。若为空值("","  ",null)，返回""。
	 * @param str 源字符串
	 * @return
	 */
	public static String trimToEmpty(String str) {
		// Whitespace-only input also trims to "".
		if (isEmpty(str)) {
			return "";
		}
		return str.trim();
	}

	public static String parseDecimal(BigDecimal value) {
		if (value == null || NumberUtil.eq(value, BigDecimal.ZERO)) {
			return "0";
		}
		return value.stripTrailingZeros().toPlainString();
	}

	public static BigDecimal parseDecimal(String value, BigDecimal defaultVal) {
		try {
			return new BigDecimal(value);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * True for null, for "" and for text made only of Character.isWhitespace characters, so "  \t"
	 * is blank.
	 */
	public static boolean isBlank(String cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(cs.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	public static boolean contains(String strText, String strKey) {
		if(strText != null && strKey != null) {
			return strText.indexOf(strKey) >= 0;
		} else {
			return false;
		}
	}

	public static boolean contains(String[] texts, String key) {
		if (texts == null || key == null) {
			return false;
		}
		for (String text : texts) {
			if (key.equals(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * @param collection
	 * @param token
	 * @return 集合转字符串
	 */
	public static String join(Collection collection, String token) {
		// Both collection and its elements must be non-null. token is placed only between
		// elements, so [a,b] with "," gives "a,b".
		boolean firstTime = true;
		StringBuffer sb = new StringBuffer();
		Iterator keys = collection.iterator();
		while (keys.hasNext()) {
			if (firstTime) {
				firstTime = false;
			} else {
				sb.append(token);
			}
			Object key = keys.next();
			sb.append(key.toString());
		}
		return sb.toString();
	}


	/**
	 * 根据中英文字段统计,中文两个字符
	 * @param str
	 * @return
	 */
	public static int countString(String str) {
		// Characters in 0x4E00–0x9FFF count 2 and all others count 1. The total is halved and
		// rounded up: "ab中" gives 4 → 2, and "abc" gives 3 → 2.
		if (StringUtil.isEmpty(str)) {
			return 0;
		}
		int counts = 0;
		for (int i = 0; i < str.length(); i++) {
			char temp = str.charAt(i);
			if (temp >= 0x4e00 && temp <= 0x9fff) {
				counts += 2;
			} else {
				counts += 1;
			}
		}
		int html = counts / 2;
		if (counts > html * 2)
			html += 1;
		return html;
	}

	/**
	 *
	 * @param text
	 * @return 字转long
	 */
	public static long parseLong(String text) {
		try {
			// Returns 0 on failure, which cannot be told apart from a real "0".
			return Long.parseLong(trimToEmpty(text));

		} catch (Exception e) {
			return 0;

		}
	}


	/**
	 *
	 * @param string
	 * @param lengthPerPiece 每一行总字数
	 * @param pageNo 第几页
	 * @return 中文两个字
	 */
	public static String countString(String string, int lengthPerPiece, int pageNo) {
		if (isEmpty(string)) {
			return "";
		}
		int len = string.length();
		// The page spans weights from startLength*2 to endLength*2, with CJK counting 2. Example:
		// lengthPerPiece 2, pageNo 1, "abcdefghij" gives destStart 3 (weight 4) and destEnd 7
		// (weight 8), so the result is "defg".
		int startLength = lengthPerPiece * pageNo;
		int endLength = startLength + lengthPerPiece;
		int counts = 0;
		int destStart = -1;
		int destEnd = -1;
		for (int i = 0; i < len; i++) {
			char temp = string.charAt(i);
			if (temp >= 0x4e00 && temp <= 0x9fff) {
				counts += 2;
			} else {
				counts += 1;
			}
			if (counts >= startLength * 2 && destStart == -1) {
				destStart = i;
			}

			if (counts >= endLength * 2) {
				destEnd = i;
				break;
			}

		}
		// An unset destStart falls back to 0, and an unset destEnd means to the end of the string.
		return string.substring(destStart>=0?destStart:0, destEnd>=0?destEnd:len);
	}


	public static boolean isNotEmpty(String...strings){
		// True only if every argument is non-empty; calling it with no arguments returns true.
		for(String s:strings){
			if(isEmpty(s)){
				return false;
			}
		}
		return true;
	}

	/**
	 *
	 * @param s
	 * @param len
	 * @return 拼接0
	 */
	public static String appendZero(long s, int len) {
		// The padded length counts the minus sign. Example: appendZero(-5, 4) gives "-005" and
		// appendZero(7, 3) gives "007".
		String string = s + "";
		if (len <= string.length()) {
			return string;
		}
		int init = string.length();
		StringBuffer stringBuffer = new StringBuffer();
		if (s < 0) {
			stringBuffer.append("-");
			string = string.substring(1);
		}
		for (int i = init; i < len; i++) {
			stringBuffer.append("0");
		}
		stringBuffer.append(string);
		return stringBuffer.toString();
	}

	/**
	 *
	 * @param src
	 * @param targets 被包含
	 * @param s 分隔符
	 * @return 是否包含
	 */
	public static boolean isContains(String src, String targets, String s) {
		if (isEmpty(src) || isEmpty(targets) || isEmpty(s)) {
			return false;
		}

		// split treats the separator as a regular expression, and each piece is compared with
		// targets ignoring case.
		String[] split = src.split(s);
		if(CListUtil.isEmpty(split)){
			return false;
		}
		for(String s1:split){
			if(targets.equalsIgnoreCase(s1)){
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * @param target
	 * @return 移除右边零
	 */
	public static String removeZero(BigDecimal target){
		if(target==null){
			return "0";
		}
		return target.stripTrailingZeros().toPlainString();
	}

	public static String removeZero(String target){
		if (TextUtils.isEmpty(target)){
			return target;
		}

		// Trailing zeros are stripped only when a '.' appears after the first character, then a
		// trailing '.' is removed: "1.500" → "1.5", "2.00" → "2", and "100" is left unchanged.
		return  target.indexOf(".") > 0 ? target.replaceAll("0+?$", "")//去掉多余的0
				.replaceAll("[.]$", "") : target;//如最后一位是.则去掉
	}


	public static String substring(String content, int byteStartPosition,String charsetName) throws UnsupportedEncodingException {
		if(content==null){
			return null;
		}
		int len=0;
		StringBuilder builder=new StringBuilder();
		// Keeps whole code points while their encoded byte total stays at or under
		// byteStartPosition. Example: UTF-8 "a中b" with 3 gives "a", because 1+3 exceeds 3. An
		// unknown charset name throws.
		for(int i=0;i<content.length();){
			int cp=content.codePointAt(i);
			String piece=new String(Character.toChars(cp));
			len+=piece.getBytes(charsetName).length;
			if(len>byteStartPosition){
				break;
			}
			builder.append(piece);
			i+=Character.charCount(cp);
		}
		return builder.toString();
	}

	public static String convertBundleToString(Bundle bundle){
		StringBuilder stringBuilder = new StringBuilder();
		if(bundle!=null){
			Set<String> set = bundle.keySet();
			for(String key : set){
				// Each entry is written as "key:value,", so the output keeps a trailing comma.
				stringBuilder.append(key+":"+bundle.get(key)+",");
			}
		}
		return stringBuilder.toString();
	}
	public static String doubleMoneyToString(double money){
		try {
			// Keeps at most two decimals, rounded by DecimalFormat's default HALF_EVEN mode; 2.0
			// prints as "2".
			return new DecimalFormat("#.##").format(money);
		}catch (Exception e){
			return String.valueOf(money);
		}
	}

	public static int parseInt(String str){
		try {
			return Integer.parseInt(StringUtil.trimToEmpty(str));
		}catch (Exception e){
			// Returns -1 on failure, the same value as a parsed "-1".
			return -1;
		}
	}

	public static String convertBundleToJsonString(Bundle bundle) {
		JSONObject json = new JSONObject();
		// bundle must be non-null. JSONObject.wrap converts nested values, and an entry that
		// throws is skipped without affecting the others.
		Set<String> keySet = bundle.keySet();
		for (String key : keySet) {
			try {
				json.put(key, JSONObject.wrap(bundle.get(key)));
			} catch(Exception e) {

			}
		}
		return json.toString();

	}

	public static boolean checkNulls(Object... params) {
		// A null array counts as containing a null. Strings count only when empty, and no
		// arguments returns false.
		if (params == null) return true;

		for (Object p : params) {
			if (p instanceof String) {
				if (StringUtil.isEmpty((String) p)) {
					return true;
				}
			} else {
				if (p == null) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getText(EditText editText){
		return trimToEmpty(editText != null ? editText.getText().toString() : null);
	}

    public static double stringToDouble(String value, double defaultValue) {
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            // Malformed text returns defaultValue, as does null or "".
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
