/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.list.event): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.list.event;

public class XslListRecheckAppearEvent {
}
