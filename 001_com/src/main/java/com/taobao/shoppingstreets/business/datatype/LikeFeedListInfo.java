/*
 * Serializable feed entry holding counters, a picture and description, a TjUserDo author record
 * and a list of TjTagDoList tags.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeFeedListInfo implements Serializable{
 public long seqId;
 public long id;
 public long tbUserId;
 public String url;
 public int commentCount;
 public int likeCount;
 public ArrayList<TjTagDoList> tjTagDoList;
 public String pic;
 public String feedDesc;
 public TjUserDo tjUserDo;
 public int viewCount;
 public long localId;
 public int status;
 
 /**
  * A package-private inner class rather than a static one, so each instance needs an enclosing
  * LikeFeedListInfo, and serializing it also writes that outer object.
  */
 class TjUserDo implements Serializable{
   public long id;
   public long tbUserId;
   public String tjNick;
   public int userType;
   public String cityCode;
   public int sex;
   public boolean isFollow;
   public String logoUrl;
   public int status;
   public String userInfo;
   public boolean isNewUser;
 }
 
 /**
  * Despite the name, each instance is one tag record and the list lives in tjTagDoList; like
  * TjUserDo, it is inner and package-private.
  */
 class TjTagDoList implements Serializable{
   public long id;
   public long outId;
   public String tagName;
   public int tagType;
   public String tagDesc;
   public int likeCount;
   public int feedCount;
   public int status;
   public int countFlag;
   public boolean isLike;
 }
}
