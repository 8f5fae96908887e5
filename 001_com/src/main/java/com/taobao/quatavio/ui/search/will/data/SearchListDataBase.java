/*
 * Empty base class that SearchResult extends; it declares no members.
 */
package com.taobao.quatavio.ui.search.will.data;

public class SearchListDataBase {
}
