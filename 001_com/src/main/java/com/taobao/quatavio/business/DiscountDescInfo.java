/*
 * Serializable discount terms: a general notes block plus a list of DescItemsInfo rights items.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscountDescInfo implements Serializable{
	public GeneralNotes generalNotes;
	public ArrayList<DescItemsInfo> rightsNotes;

	/**
	 * One named block with a status and its notes as a list of text lines.
	 */
	public static class GeneralNotes implements Serializable{
		public String name;
		public String status;
		public ArrayList<String> notes;
	}
}
