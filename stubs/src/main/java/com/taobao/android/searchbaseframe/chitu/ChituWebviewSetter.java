/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.chitu): called members only. See README. */
package com.taobao.android.searchbaseframe.chitu;

public class ChituWebviewSetter {
}
