/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.event): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

public class CellClipUpdateEvent {
}
