/*
 * Plain data holder for an overflow menu entry with its title, icon, uri and count. Its context
 * lists sub-actions, each with a point flag and a message count.
 */
package com.quanoto.android.dynamictheme.business;

import java.util.List;

public class OverFlowMenuModel {
	public static class Action {
		public boolean point;
		public String msgCount;
		public String title;
		public String icon;
		public String uri;
	}

	public static class Context {
		public List<Action> subActions;
	}

	public String title;
	public String icon;
	public String uri;
	public int count;
	public Context context;

}
