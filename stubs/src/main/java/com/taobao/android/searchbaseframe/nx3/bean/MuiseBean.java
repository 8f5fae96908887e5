/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.bean;


/** A muise-rendered unit: its type and JSON model. */
public class MuiseBean {
}
