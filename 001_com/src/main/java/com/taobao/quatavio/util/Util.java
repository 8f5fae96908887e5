/*
 * Two static checks, one for numeric strings and one for letters.
 */
package com.taobao.quatavio.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParsePosition;

public class Util {
  public static boolean isNumberic(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    DecimalFormat formatter = new DecimalFormat();
    ParsePosition pos = new ParsePosition(0);
    formatter.parse(str, pos);
    // Accepts only when the default-locale DecimalFormat consumed the whole string: "12.5" passes,
    // while "12a" stops at index 2 and fails.
    return str.length() == pos.getIndex();
  }

  // 判断一个字符是否是英文字母（可以是大写也可以是小写）
  public static boolean ischaracter(char c) {
    boolean is = false;
    // Only ASCII letters pass; accented letters return false.
    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
      is = true;
    }
    return is;
  }
}
