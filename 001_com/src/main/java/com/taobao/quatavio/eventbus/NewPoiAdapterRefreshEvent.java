/*
 * Empty marker type with no fields.
 */
package com.taobao.quatavio.eventbus;

public class NewPoiAdapterRefreshEvent {
}
