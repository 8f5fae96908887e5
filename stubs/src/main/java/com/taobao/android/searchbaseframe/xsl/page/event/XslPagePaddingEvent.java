/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.page.event): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.page.event;

public class XslPagePaddingEvent {
}
