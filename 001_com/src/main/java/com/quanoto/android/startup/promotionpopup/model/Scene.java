/*
 * Plain model of a scene, holding its id, its description and a list of BehaviorPage entries that
 * also carry an id and a description.
 */
package com.quanoto.android.startup.promotionpopup.model;

import java.util.List;

public class Scene {

	public String id;
	public String desc;

	public List<BehaviorPage> pages;

	public static class BehaviorPage {
		public String id;
		public String desc;
	}
}
