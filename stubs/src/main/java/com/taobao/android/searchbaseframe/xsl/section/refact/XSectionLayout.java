/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.section.refact): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.section.refact;

public class XSectionLayout {
}
