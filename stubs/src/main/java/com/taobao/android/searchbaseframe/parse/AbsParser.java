/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.parse): called members only. See README. */
package com.taobao.android.searchbaseframe.parse;

public class AbsParser<T1, T2> {
}
