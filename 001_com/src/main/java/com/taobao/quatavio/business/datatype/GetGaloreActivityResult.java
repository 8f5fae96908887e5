/*
 * Result holding a success flag and a list of GaloreActivity icons, each with a link, text, image,
 * title and an int seq.
 */
package com.taobao.quatavio.business.datatype;

import java.util.List;

public class GetGaloreActivityResult {
	public boolean success;
	
	public List<GaloreActivity> icon;
	
	public static class GaloreActivity{
		public String actUrl;
		public String iconText;
		public String iconUrl;
		public String title;
		public int seq;
	}
}
