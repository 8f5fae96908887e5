/*
 * Holds the arguments for opening the share panel, filled from a raw key-value map. The public
 * constructor reads each field by the key of the same name. It throws RuntimeException when title
 * or url comes back null or when a target is not a known platform, and it keeps fallbacks for
 * options and showHeader. SharePannelAbilityWrapper turns any such throw into a params-invalid
 * error. The private constructor behind createInstanceOrNull skips parsing and sets only title and
 * url.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 模型
 */
class SharePannelOpenParams: Serializable {

  /**
   * 分享标题
   */
  @JvmField
  var title: String = ""

  /**
   * 分享图片(比如二维码等里面的图片资源) -- 支持网络URL
   */
  @JvmField
  var pic: String? = null

  /**
   * 分享描述
   */
  @JvmField
  var description: String? = null

  /**
   * 微信分享 微博分享出来的文案
   */
  @JvmField
  var content: String? = null

  /**
   * 分享链接
   */
  @JvmField
  var url: String = ""

  /**
   * 微信短链
   */
  @JvmField
  var shortLink: String? = null

  /**
   * 复制文本时的内容
   */
  @JvmField
  var urlForCopy: String? = null

  /**
   * ShareTypeInAndroid   分享内容传String类型，  需要分享二维码的时候可以传 qrcode_miniapp和qrcode_h5
   * 分享类型
   */
  @JvmField
  var shareType: String? = null

  /**
   * 图片资源的data字段 -- base64
   */
  @JvmField
  var imgData: String? = null

  /**
   * The declared default "5" matches the fallback the map constructor applies when the lookup
   * yields null.
   */
  @JvmField
  var options: String = "5"

  @JvmField
  var imgContent: String? = null

  /**
   * 微博 或 短信
   * WXFriend    微信好友
   * WXTimeLine  微信朋友圈
   * Weibo       微博
   * DingTalk    钉钉
   * QRCode      二维码分享
   * 11119       短信分享
   * QZone       QQ空间
   * Other       其他
   */
  @JvmField
  var targets: List<String>? = null

  /**
   * 只对微信生效，是否显示头部
   */
  @JvmField
  var showHeader: String = "0"

  @JvmField
  var extendInfo: String? = null

  /**
   * 打开微信的名称
   */
  @JvmField
  var openAppName: String? = null

  /**
   * 是对微信小程序 或 微博做长图 或 表单分享  （图片多张逗号分开）
   */
  @JvmField
  var images: String? = null

  /**
   * {userName:"xxxxx",path:"页面路径"}    对微信小程序分享的时候透传 userName为小程序原始id，path为调起小主程是到的小程序页面路径
   */
  @JvmField
  var wxMiniProgram: String? = null

  /**
   * 小程序拒绝的情况下降级，传imgContent.pic，单独走图片分享
   * imgContent:   微信降级长图片时传。微信小程序降级为长图时，如果imgData是本地图片就传imgContent， 如果是网络图片需要同时传imgContent.url,和imgContent.pic.
   */
  @JvmField
  var wxMiniProgramImageContent: String? = null

  /**
   * 导购分享修改价格需要
   */
  @JvmField
  var itemId: String? = null

  /**
   * 导购分享修改价格需要
   */
  @JvmField
  var shareAttributes: String? = null

  /**
   * 导购分享修改价格需要
   */
  @JvmField
  var shareContentType: String? = null

  /**
   * 导购分享修改价格需要
   */
  @JvmField
  var modifyPriceUrl: String? = null


  /**
   * Read as a plain string, without the cast2Enum check that targets gets.
   */
  @JvmField
  var platform: String? = null

  constructor(data: Map<String, Any?>) {
    // The elvis throw makes title required: a null lookup aborts construction with a message
    // naming the key, and no later field is read.
    title = MegaUtils.getStringValueOrDefault(data, "title", null)
      ?: throw RuntimeException("title 参数必传！")
    pic = MegaUtils.getStringValueOrDefault(data, "pic", null)
    description = MegaUtils.getStringValueOrDefault(data, "description", null)
    content = MegaUtils.getStringValueOrDefault(data, "content", null)
    url = MegaUtils.getStringValueOrDefault(data, "url", null)
      ?: throw RuntimeException("url 参数必传！")
    shortLink = MegaUtils.getStringValueOrDefault(data, "shortLink", null)
    urlForCopy = MegaUtils.getStringValueOrDefault(data, "urlForCopy", null)
    shareType = MegaUtils.getStringValueOrDefault(data, "shareType", null)
    imgData = MegaUtils.getStringValueOrDefault(data, "imgData", null)
    // The default argument and the elvis both give "5", so options stays non-null whatever the
    // lookup returns.
    options = MegaUtils.getStringValueOrDefault(data, "options", "5")
      ?: "5"
    imgContent = MegaUtils.getStringValueOrDefault(data, "imgContent", null)
    // Each entry must be a String equal to a SharePannelSharePlatform constant. For example,
    // ["WXFriend", "QQ"] passes unchanged, while ["wechat"] or a non-string entry throws and fails
    // the whole parse. A null list leaves targets null.
    targets = MegaUtils.getListValueOrDefault(data, "targets")
      ?.map {
        SharePannelSharePlatform.cast2Enum(it as? String)
          ?: throw RuntimeException("targets 参数类型错误，必须是 List<SharePannelSharePlatform> 类型！")
      }
    // Same double fallback as options, so showHeader is never null after parsing.
    showHeader = MegaUtils.getStringValueOrDefault(data, "showHeader", "0")
      ?: "0"
    extendInfo = MegaUtils.getStringValueOrDefault(data, "extendInfo", null)
    openAppName = MegaUtils.getStringValueOrDefault(data, "openAppName", null)
    images = MegaUtils.getStringValueOrDefault(data, "images", null)
    wxMiniProgram = MegaUtils.getStringValueOrDefault(data, "wxMiniProgram", null)
    wxMiniProgramImageContent = MegaUtils.getStringValueOrDefault(data, "wxMiniProgramImageContent", null)
    itemId = MegaUtils.getStringValueOrDefault(data, "itemId", null)
    shareAttributes = MegaUtils.getStringValueOrDefault(data, "shareAttributes", null)
    shareContentType = MegaUtils.getStringValueOrDefault(data, "shareContentType", null)
    modifyPriceUrl = MegaUtils.getStringValueOrDefault(data, "modifyPriceUrl", null)
    platform = MegaUtils.getStringValueOrDefault(data, "platform", null)
  }

  private constructor()

  companion object {

    @JvmStatic
    fun deserialize(params: Map<String, Any?>): SharePannelOpenParams {
      return SharePannelOpenParams(params)
    }

    @JvmStatic
    fun createInstanceOrNull(title: String, url: String): SharePannelOpenParams {
      return SharePannelOpenParams().apply {
        this.title = title
        this.url = url
      }
    }

  }

}
