package com.qq.gdt.action;

/**
 * 统计类型操作的类型分类定义。
 */
public class ActionType {

  /**
   * 购买事件
   */
  public static final String PURCHASE = "PURCHASE";

  /**
   * 下载事件
   */
  public static final String DOWNLOAD_APP = "DOWNLOAD_APP";

  /**
   * 启动事件
   */
  public static final String START_APP = "START_APP";

  /**
   * 搜索事件
   */
  public static final String SEARCH = "SEARCH";

  /**
   * 注册事件
   */
  public static final String REGISTER = "REGISTER";

  /**
   * 页面浏览事件
   */
  public static final String PAGE_VIEW = "PAGE_VIEW";

  /**
   * 领取优惠券事件
   */
  public static final String CLAIM_OFFER = "CLAIM_OFFER";

  /**
   * 分享事件
   */
  public static final String SHARE = "SHARE";
  
  /**
   * 预约事件
   */
  public static final String RESERVATION = "RESERVATION";

  /**
   * 评价事件
   */
  public static final String RATE = "RATE";
  /**
   * 加入购物车事件
   */
  public static final String ADD_TO_CART = "ADD_TO_CART";

  /**
   * 加入心愿单事件
   */
  public static final String ADD_TO_WISHLIST = "ADD_TO_WISHLIST";

  /**
   * 完成订单事件
   */
  public static final String COMPLETE_ORDER = "COMPLETE_ORDER";

  /**
   * 商品推荐事件
   */
  public static final String PRODUCT_RECOMMEND = "PRODUCT_RECOMMEND";

  /**
   * 结帐事件
   */
  public static final String INITIATE_CHECKOUT = "INITIATE_CHECKOUT";

  /**
   * 申请事件
   */
  public static final String APPLY = "APPLY";

  /**
   * 查看内容
   */
  public static final String VIEW_CONTENT = "VIEW_CONTENT";

  /**
   * 导航事件
   */
  public static final String NAVIGATE = "NAVIGATE";

  /**
   * 咨询事件
   */
  public static final String CONSULT = "CONSULT";

}
