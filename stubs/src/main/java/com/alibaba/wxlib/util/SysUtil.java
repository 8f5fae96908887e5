/* Stand-in for the IM SDK utilities (com.alibaba.wxlib.*): plain. See README. */
package com.alibaba.wxlib.util;

public class SysUtil {
}
