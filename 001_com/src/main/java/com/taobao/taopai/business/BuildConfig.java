package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.quatavio.R;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.taobao.taopai.business";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taobao";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
    /**
     * 默认贴纸的客户端版本
     */
    public static final int PASTER_CLIENT_VERSION = 2;

  /** 默认拍摄时长，60秒 **/
  public static final int DEFAULT_RECORD_DURATION = 60;
  /** 默认模版ID **/
  public static final String DEFAULT_BIZ_CODE = null;

  /** 是否隐藏拍摄的时长控件**/
  public static final boolean RECORD_TIME_GONE = false;
  /** 是否关闭拍摄页底部 **/
  public static final boolean RECORD_BOTTOM_OFF = true;

  /** 拍摄按钮是否使用 QNA 模式 **/
  public static final boolean RECORD_BTN_MODE_QNA = false;
  /** 是否走 GoHi 发布流程 **/
  public static final boolean GOHI_UPLOAD_ROUTINE = false;
  public static final String QNA_BIZ_TYPE = "guang";
  /** 编辑页是否使用 GoHi 模式 **/
  public static final boolean GOHI_EDITOR_UI = false;

  /** 默认theme **/
  public static final int DEFAULT_THEME = R.style.Theme_Taopai_Taobao;
  /** 选择商品的activity **/
  public static final Class<? extends Activity> GOODS_LIST_ACTIVITY = null;

  public static final boolean NO_USER_PROFILE = false;

  /**
   * 是否要取消微淘的发布选项
   */
  public static final boolean NO_WEITAO_PUBLISH = false;

    public static final boolean USE_MEDIA_CODEC_EXPORT = false;

    /**
     * 是否有智能推荐
     */
    public static final boolean HAVE_SMART_RECOMM = true;

  /**
   * 是否有贴纸
   */
  public static final boolean HAVE_STICKER = true;

  /**
   * 拍摄时是否采用新的方式计算拍摄时长
   */
    public static final boolean HAVE_FREE_RECORD_MODE = false;

    /**
     * 素材选择页是否可直接跳转编辑页
     */
    public static final boolean HAVE_DIRECT_TO_EDIT = true;


    /**
     * 是否关闭位置采集
     */
    public static final boolean LOCATION_OFF = true;

    public static final int MUSIC_CHANNEL = 1;

    /**
     * 是否关闭字幕
     */
    public static final boolean SUBTITLE_OFF = true;

    /**
     * 默认画幅比例, 位掩码.
     */
    public static final int DEFAULT_ASPECT_RATIO_BITMASK = 15;

    public static final boolean NEED_CHANGE_PICKER_DECORATION = false;

    public static final boolean HAVE_AUTO_ROTATE = false;

    /**
     * 是否追加显示场景名称.
     */
    public static final boolean HAVE_PER_SCENE_PICKER_TITLE = false;

    /**
     * 商品列表界面
     */
    public static final Class<? extends Activity> LINK_GOODS_ACTIVITY = null;

    /**
     * 个人主页
     */
    public static final Class<? extends Activity> USER_HOME_PAGE_ACTIVITY = null;

}
