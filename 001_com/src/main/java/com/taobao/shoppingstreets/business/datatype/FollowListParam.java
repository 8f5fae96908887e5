/*
 * Plain, non-Serializable paging input: target user, a lastId cursor, page size and logged-in
 * user.
 */
package com.taobao.shoppingstreets.business.datatype;

public class FollowListParam {
  public long userId;
  public long lastId;
  public int pageSize;
  public long loginUserId;
}
