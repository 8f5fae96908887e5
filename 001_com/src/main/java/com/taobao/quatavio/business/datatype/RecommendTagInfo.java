/*
 * Serializable recommended tag: the tag record, a main picture and a list of feed picture strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendTagInfo implements Serializable {

	public TagDo tagDO;
	/**
	 * 图片
	 */
	public String mainPicture;
	/**
	 * 动态feed
	 */
	public ArrayList<String> feedPictures;
	
	/**
	 * Non-static inner class, so each TagDo holds a reference to its enclosing RecommendTagInfo.
	 * It cannot be created without one, and serializing it also writes the outer object.
	 */
	public class TagDo implements Serializable{
		
		public long id;
		public String gmtCreate;
		public String gmtModified;
		public int status;
		public long cityId;
		public long tagId;
		public String tagName;
		
		public int countFlag;
		public int feedCount;
		public int likeCount;
		public boolean isLike;
		public int tagType;
	}
}
