/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.page

import com.taobao.themis.kernel.container.Window

/** Whether the page takes the title of the page before it (no page config here: false). */
fun ITMSPage.getInheritDocumentTitle(): Boolean = false

/** The orientation the page asks for (no page config here: none). */
fun ITMSPage.getOrientation(): Window.Orientation? = null
