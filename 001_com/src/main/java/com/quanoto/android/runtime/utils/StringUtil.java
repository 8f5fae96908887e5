/*
 * Static string helpers used across the runtime: null and blank checks, null-to-empty conversion,
 * BigDecimal and number parsing with fallbacks, and trimming and joining. They also cover
 * weighted-length counting where CJK ideographs count double, zero padding, byte-limited
 * truncation and Bundle-to-text dumps. Resource lookups go through the IntimeRuntime application
 * and return an empty string when none is set. Each string-to-number helper swallows errors and
 * returns a fallback instead of throwing.
 */
package com.quanoto.android.runtime.utils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class StringUtil {
	public static boolean isEmpty(String str) {
		// Only null and "" count as empty; "  " is not empty here, unlike in isBlank.
		return str == null || "".equals(str);
	}

	/** @return the string, or "" for null */
	public static String f(String str) {
		return str == null ? "" : str;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String safeSetString(Integer num) {
		return num == null ? "" : String.valueOf(num);
	}

	/**
	 * Object转String
	 * @param object
     */
	public static String toString(Object object){
		return object!=null?object.toString():"";
	}

	/**
	 * 根据resId获取String文本
	 * @param resId String文本的资源id
     */
	public static String getString(int resId){
		// With no application yet, returns "" instead of looking up the resource.
		return IntimeRuntime.getApplication()!=null?IntimeRuntime.getApplication().getResources().getString(resId):"";
	}

	/**
	 * 根据resId和格式化参数获取String文本
	 * @param resId String文本的资源id
	 * @param params 参数
     */
	public static String getString(int resId, String params){
		// params is trimmed, with null becoming "", and passed as the single format argument:
		// "%1$s" with " x " gives "x".
		return IntimeRuntime.getApplication()!=null?IntimeRuntime.getApplication().getResources().getString(resId,trimToEmpty(params)):"";
	}
	
	/**
	 * 返回异常堆栈
	 * @param t
	 */
	public static String getStackTrace(Throwable t) {
		if(null == t)
			return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The whole trace, including any "Caused by" sections, is written into the string.
        t.printStackTrace(pw);
        return sw.toString();
    }
	
	/**
	 * 获取界面的字符串
	 * @param et
	 */
	public static String getString(EditText et) {
		return ((null == et) ? ""
				: StringUtil.trimToEmpty(et.getText().toString()));
	}

    /**
     * 获取界面的字符串
     * @param et
     */
    public static String getString(Editable et) {
        return (null == et ? "" : StringUtil.trimToEmpty(et.toString()));
    }
	
	
	/**
	 * BigDecimal转换为特定小数位数的字符串
	 * @param count
	 * @param newScale
	 */
	public static String parseDecimal(BigDecimal count, int newScale) {
		// Null or zero gives "0". Larger scales are truncated toward zero, not rounded: 1.239 with
		// newScale 2 gives "1.23" and -1.239 gives "-1.23". Trailing zeros are then stripped, so
		// 1.200 gives "1.2". toPlainString avoids exponent form, so 100 stays "100" rather than
		// 1E+2.
		if (count == null || NumberUtil.eq(count, BigDecimal.ZERO)) {
			return "0";
		}

		if (count.scale() > newScale) {
			return count.setScale(newScale, BigDecimal.ROUND_DOWN)
					.stripTrailingZeros().toPlainString();
			
		} else {
			return count.stripTrailingZeros().toPlainString();
		}
	}

	/**
	 * 字符串转换为BigDecimal
	 * @param count
	 */
	public static BigDecimal parseDecimal(String count) {
		BigDecimal dTemp = null;
		try {
			// Null or non-numeric input, including text with surrounding spaces such as " 1",
			// leaves dTemp null.
			dTemp = new BigDecimal(count);
		} catch (Exception e) {

		}
		return dTemp;
	}
	
	/**
	 * 返回正常的小数位，不补0
	 * @param number
	 */
	public static String parseDecimal(BigDecimal number){
        if (number == null || NumberUtil.eq(number, BigDecimal.ZERO)) {
			return "0";
		}
		// Keeps every existing decimal digit and drops only trailing zeros: 2.50 gives "2.5".
		return number.stripTrailingZeros().toPlainString();
	}
	
	/**
	 * 字符串转换为BigDecimal
	 * @param count
	 * @param defaultValue 默认值
	 */
	public static BigDecimal parseDecimal(String count, BigDecimal defaultValue){
		BigDecimal dTemp = null;
		try {
			dTemp = new BigDecimal(count);
		} catch (Exception e) {
			// Same parse as above, but falls back to defaultValue, which may itself be null.
			dTemp = defaultValue;
		}
		return dTemp;
	}
	
	
	/**
	 * 工具类：判断是否为非空字符
	 * 
	 * @param str
	 * @return true 表示不为空
	 */
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 工具类：判断是否为空
	 * 
	 * @param str
	 */
	public static boolean isBlank(String str) {
		int strLen;
		// True for null, empty, or text made only of characters Character.isWhitespace accepts.
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否包括字符串
	 * 
	 * @param str
	 * @param searchStr
	 */
	public static boolean contains(String str, String searchStr) {
		if (str == null || searchStr == null) {
			return false;
		}
		return str.indexOf(searchStr) >= 0;
	}

	public static boolean contains(String[] arrays, String str) {
		if (arrays != null && str != null) {
			for (String s : arrays) {
				// Exact, case-sensitive match; null entries in the array never match a non-null
				// str.
				if (str.equals(s)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 工具类：对集合进行分隔。
	 * 
	 * @param collection
	 *            集合
	 * @param separator
	 *            分隔符
	 * @return 分隔后的字符串
	 */
	public static String join(Collection collection, String separator) {
		boolean isFirst = true;
		StringBuffer sb = new StringBuffer();
		// The separator goes only between items, and an empty collection gives "". Each item
		// contributes its toString().
		Iterator iter = collection.iterator();
		while (iter.hasNext()) {
			if (!isFirst) {
				sb.append(separator);
			} else {
				isFirst = false;
			}
			Object item = iter.next();
			sb.append(item.toString());
		}
		return sb.toString();
	}

	/**
	 * 获取字符串长度
	 * 
	 * @param context
	 */
	public static int countString(String context)
	{
		if (StringUtil.isEmpty(context))
			return 0;

		// Characters in U+4E00..U+9FFF weigh 2, and every other char weighs 1.
		char[] ch = context.toCharArray();
		int cou = 0;
		for (int j = 0; j < ch.length; j++)
		{
			char cheCh = ch[j];
			if (cheCh >= '\u4E00' && cheCh <= '\u9FFF') // 判断中文
				cou += 2;
			else
				cou++;
		}
		// The result is half the weight rounded up: "a中" weighs 3 and gives 2, and "ab中" weighs 4
		// and also gives 2.
		int remount = cou / 2;
		if (cou > remount * 2)
		{
			remount += 1;
		}
		return remount;
	}


	public static long parseLong(String str) {
		try {
			// Input is trimmed first; null, empty or non-numeric text gives 0.
			return Long.parseLong(trimToEmpty(str));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 将null转换成空字符串
	 * 
	 * @param str
	 */
	public static String trimToEmpty(String str) {
		if (isEmpty(str))
			return "";
		// Non-empty input is also trimmed, so "  " becomes "".
		return str.trim();
	}

	/**
	 * 获取len个字符串
	 * 
	 * @param context
	 * @param len
	 *            : 包含一个中文的长度等于两个字符的长度
	 */
	public static String countString(String context, int len, int startlen) {
		if (isEmpty(context))
			return "";
		int cou = 0;
		int start = -1;
		int end = -1;
		int len_start = 0, len_len = 0;
		// Window bounds are in units where an ideograph counts 1 and other chars count 1/2, and
		// they are doubled below to match the per-char weights. With len 2 and startlen 0 the
		// window is weight 0 to 4: in "abcdef", a=1, b=2 and c=3 are kept, then d reaches 4 and
		// stops the loop, returning "abc".
		len_start = startlen * len;
		len_len = startlen * len + len;

		char[] ch = context.toCharArray();
		for (int j = 0; j < ch.length; j++)
		{
			char cheCh = ch[j];
			if (cheCh >= '\u4E00' && cheCh <= '\u9FFF') // 判断中文
				cou += 2;
			else
				cou++;

			// start is the first index whose running weight reaches the window start. With len 2
			// and startlen 1, "abcdef" starts at d (weight 4) and runs to the end, since no weight
			// reaches 8, giving "def".
			if (cou >= len_start * 2 && start == -1) // 找到开始字符串位置
			{
				start = j;
			}

			if (cou < len_len * 2)
			{
				end = j + 1;
			}
			else
			{
				break;
			}
		}

		// If the start weight is never reached, the slice starts at 0. If the first character
		// already reaches the limit, the slice is empty.
		start = start >= 0 ? start : 0;
		end = end > 0 ? end : 0;

		return context.substring(start, end);
	}

	/**
	 * 判断是否为非空字符
	 * 
	 * @param str
	 * @return true 表示不为空
	 */
	public static boolean isNotEmpty(String... str) {
		// True only if every argument is non-null and non-empty; passing no arguments gives true.
		for (String value : str) {
			if (isEmpty(value))
				return false;
		}

		return true;
	}
	
	/**
	 * 补0
	 * @param i
	 * @param len
	 */
	public static String appendZero(long i,int len){
		// Pads with zeros to len characters, with the minus sign counting toward len: (7, 3) gives
		// "007", (-5, 3) gives "-05", and (1234, 3) returns "1234" unchanged.
		String target = i+"";
		if(len<=target.length()){
			return target;
		}
		int start = target.length(); 
		StringBuffer bf = new StringBuffer();
		if (i < 0) {
			bf.append("-");
			target = target.substring(1);
		}
		for(; start<len; start++){
			bf.append("0");
		}
		bf.append(target);
		return bf.toString();
	}

	/**
	 * 判断源字符串是否包含子字符串，如果包含则返回true
	 *
	 * @param source
	 * @param deest
	 * @param regex "%"
	 */
	public static boolean isContains(String source, String deest, String regex) {
		if (isEmpty(source) || isEmpty(deest) || isEmpty(regex)) {
			return false;
		}

		// regex is a regular expression, not a literal, so characters like '.' or '|' need
		// escaping. Pieces are compared ignoring case: ("A%b", "B", "%") gives true.
		String[] values = source.split(regex);

		if (CListUtil.isEmpty(values)) {
			return false;
		}

		for (String val : values) {
			if (deest.equalsIgnoreCase(val)) {
				return true;
			}
		}

		return false;
	}
	
	public static String substring(String str, int charNum, String encoding)   
	        throws UnsupportedEncodingException {   
	    if (str == null) {   
	        return null;   
	    }   
	    StringBuilder sb = new StringBuilder();  
	    int bytes = 0;   
	    // Walks by code point so surrogate pairs stay whole. It stops before the first character
	    // whose encoded bytes would push the total past charNum: "a中b" in UTF-8 with limit 3 gives
	    // "a", because 中 takes 3 bytes.
	    for (int i = 0; i < str.length(); ) {   
	        int cp = str.codePointAt(i);   
	        String s = new String(Character.toChars(cp));   
	        byte[] byt = s.getBytes(encoding); // 将字符变成字节数组   
	        bytes += byt.length;   
	        if (bytes > charNum) {   
	            break;   
	        }   
	        sb.append(s); // 存储当前字符   
	        i += Character.charCount(cp);   
	    }   
	  
	    return sb.toString();   
	}
	
	public static String convertBundleToString(Bundle bundle)
	{
		StringBuilder sb = new StringBuilder();
		if (bundle != null)
		{
			Set<String> keys = bundle.keySet();
			for (String key : keys)
			{
				// Each entry becomes "key:value," with a trailing comma, in keySet order; a null
				// bundle gives "".
				String value = key + ":" + bundle.get(key) + ",";
				sb.append(value);
			}
		}
		return sb.toString();
	}

	/**
	 * double转换成string，最多保留两位小数
	 * @param doubleMoney
     */
	public static String doubleMoneyToString(double doubleMoney){
		try {
			// Up to two decimals with no trailing zeros: 3.0 gives "3" and 1.234 gives "1.23".
			// DecimalFormat rounds HALF_EVEN and uses the default locale's separators.
			DecimalFormat df = new DecimalFormat("#.##");
			return df.format(doubleMoney);
		} catch (Exception e) {
			return String.valueOf(doubleMoney);
		}

	}
	
	public static String convertBundleToJsonString(Bundle bundle)
	{
		 JSONObject json = new JSONObject();
         Set<String> keys = bundle.keySet();
         for (String key : keys)
         {
         	try
         	{
         		// JSONObject.wrap converts collections, arrays and maps into JSON values; a key
         		// whose put throws is skipped.
         		json.put(key, JSONObject.wrap(bundle.get(key)));
         	}
         	catch(Exception e)
         	{
         		
         	}
         }
         return json.toString();
	}

	/**
	 * @category 把string类型的数字转换成int
	 * @param strInt
	 */
	public static int parseInt(String strInt) {
		try {
			// Failures give -1, not the 0 that parseLong returns.
			return Integer.parseInt(StringUtil.trimToEmpty(strInt));
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * 判断是否为空，包含String类型的null值
	 * @param arr
	 */
	public static boolean checkNulls(Object... arr) {
		if(arr == null) {
			return true;
		}
		// True on the first null element or empty String; "  " is not treated as empty.
		// checkNulls("a", "") is true.
		for (Object obj : arr) {
			if(obj instanceof String){
				if (isEmpty((String) obj)) {
					return true;
				}
			}else{
				if (obj == null) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getText(EditText et) {
		return trimToEmpty((et != null ? et.getText().toString() : null));
	}

	/**
	 * 判断非空字符串转换为double数值
	 *
	 * @param str		需要转换的String
	 * @param defval	转换时的默认值
	 * @return			返回转换结果，若不是数值则返回默认值
     */
	public static double stringToDouble(String str, double defval){
		if (null == str || str.isEmpty())
			return defval;

		try {
			// Double.parseDouble itself ignores surrounding whitespace, so " 2.5 " still parses.
			return Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return defval;
		}
	}

	/**
     * BigDecimal 去除末尾多余0
     * @param text
     */
    public static String removeZero(BigDecimal text) {
        // Null gives "0"; otherwise trailing zeros are dropped without switching to exponent form.
        return text == null ? "0" : text.stripTrailingZeros().toPlainString();
    }

    /**
     * 去除字符串小数点后多余的0
     * @param str
     */
    public static String removeZero(String str) {
        if(TextUtils.isEmpty(str)) {
            return str;
        }
        // Only strings with a dot after the first character change: "12.500" gives "12.5", and
        // "12.000" becomes "12." and then "12". "100" and ".50" are left as they are. The lazy 0+?
        // still removes every trailing zero because it is anchored at $.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    public static String safeSetString(String text) {
        return text == null ? "" : text;
    }
	
}
