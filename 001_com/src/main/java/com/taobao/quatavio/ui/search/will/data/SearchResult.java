package com.taobao.quatavio.ui.search.will.data;

/**
 * 类说明:搜索结果bean
 */
public class SearchResult extends SearchListDataBase {
}
