/*
 * Builds a pop-up configuration from a JSON object through initWithJson, which is the only place
 * in this code that calls the private constructor. initWithJson reads each key with a default, and
 * most setters are private, so these fields are fixed once the config is returned. Heights and
 * widths are stored as integers scaled by PERCENT_100, where 10000 means the full size. The chosen
 * animation is resolved lazily from popAnimation after parsing.
 */
package com.taobao.android.abilitykit.ability.pop.model

import android.graphics.Color
import com.alibaba.fastjson.JSONObject
import com.quanoto.android.stdpop.pop.animation.IAKPopAnimation
import com.quanoto.android.stdpop.pop.animation.impl.AKPopBottomInOutAnimation
import com.quanoto.android.stdpop.pop.animation.impl.AKPopFadeInOutAnimation
import com.quanoto.android.stdpop.pop.animation.impl.AKPopLeftInOutAnimation
import com.quanoto.android.stdpop.pop.animation.impl.AKPopRightInOutAnimation
import com.quanoto.android.stdpop.pop.animation.impl.AKPopTopInOutAnimation
import com.taobao.android.abilitykit.utils.JsonUtil

/**
 * Field initializers differ from initWithJson's defaults for isOpaque, autoKeyboard and
 * droidFullScreen, but initWithJson assigns every one of these fields, so its defaults are the
 * ones that take effect.
 */
class AKPopConfig private constructor() {

  var isEnableTap = true // 点击蒙层关闭,null为true
    private set

  var isEnablePan = DEFAULT_ENABLE_PAN
    private set

  var isSkipPage = false
    private set

  var isMatchContent = false

  /**
   * Scaled so that 10000 is the full size. For example, 0.9 in JSON becomes 9000, and initWithJson
   * clamps the result to 0..10000; the public setter does no clamping.
   */
  var maxHeight = 0

  var maxWidth = 0

  /**
   * Starting height in the same units as maxHeight. After initWithJson it is never larger than
   * maxHeight.
   */
  var originHeight = 0

  var originWidth = 0

  var backgroundMode: String? = null
    private set

  var backgroundStyle: String? = null
    private set

  var popAnimation: String? = null
    private set

  // The animation that popAnimation names by its key ("bottomInOut", "fadeInOut", ...), made once
  // for this config so the pop's container can ask whether it is running; null for none or another key.
  val popAnimationImpl: IAKPopAnimation? by lazy {
    // Creates all five candidates on first access and keeps the first one whose key matches.
    // popAnimation is assigned only inside initWithJson, before the config is returned, so later
    // reads see the parsed key.
    listOf<IAKPopAnimation>(AKPopBottomInOutAnimation(), AKPopTopInOutAnimation(), AKPopLeftInOutAnimation(),
      AKPopRightInOutAnimation(), AKPopFadeInOutAnimation()).firstOrNull { it.animationKey() == popAnimation }
  }

  var closeBlock = false //外部拦截close回调

  var showClose = false // 是否展示关闭按钮
    private set

  var showLoading = false // 是否展示面板loading
    private set

  var isOpaque = false
    private set

  var contentBgColor = 0
    private set

  var attachMode: String? = null
    private set

  var cornerRadius = 0
    private set

  var droidPanEnable = false
    private set

  var droidFullScreen = false
    private set

  var gravity: String? = null
    private set

  var autoKeyboard = false
    private set

  var useH5UTFlag = false
    private set

  var droidShouldHandleBack = true
    private set

  companion object {
    const val SIZE_MATCH_CONTENT = -2.0f

    const val SIZE_FULL = 1.0f

    private const val DEFAULT_ENABLE_PAN = false

    /**
     * Scale factor that turns JSON fractions into integer sizes: fraction × 10000, truncated by
     * toInt.
     */
    const val PERCENT_100 = 10000

    private const val DEFAULT_HEIGHT_PERCENT = 0.9f

    const val ATTACH_MODE_ACTIVITY = "activity"

    const val ATTACH_MODE_VIEW = "view"

    private const val ATTACH_MODE_WINDOW = "window"

    private const val TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE = "tapEnable"

    private const val TAK_ABILITY_SHOW_POP_PAN_ENABLE = "panEnable"

    const val TAK_ABILITY_MATCH_CONTENT = "matchContent"

    const val TAK_ABILITY_SHOW_POP_MAX_HEIGHT = "maxHeight"

    const val TAK_ABILITY_SHOW_POP_MAX_WIDTH = "maxWidth"

    private const val TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT = "originHeight"

    private const val TAK_ABILITY_SHOW_POP_INIT_SHOW_WIDTH = "originWidth"

    private const val TAK_ABILITY_SHOW_POP_BACKGROUND_MODE = "backgroundMode"

    private const val TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE = "backgroundStyle"

    private const val TAK_ABILITY_SHOW_POP_ANIMATION = "animation"

    private const val TAK_ABILITY_SHOULD_BLOCK_CLOSE = "shouldBlockClose"

    private const val TAK_ABILITY_SHOW_LOADING = "showLoading"

    @JvmStatic
    fun initWithJson(jsonConfig: JSONObject?): AKPopConfig {
      val config = AKPopConfig()
      config.backgroundMode =
        JsonUtil.getString(jsonConfig, TAK_ABILITY_SHOW_POP_BACKGROUND_MODE, "normal")
      config.popAnimation =
        JsonUtil.getString(jsonConfig, TAK_ABILITY_SHOW_POP_ANIMATION, null)
      config.backgroundStyle = JsonUtil.getString(
        jsonConfig,
        TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE,
        ""
      )
      config.isEnableTap = JsonUtil.getBoolean(
        jsonConfig, TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE, true
      )
      config.isEnablePan = JsonUtil.getBoolean(
        jsonConfig, TAK_ABILITY_SHOW_POP_PAN_ENABLE, DEFAULT_ENABLE_PAN
      )
      config.isMatchContent =
        JsonUtil.getBoolean(jsonConfig, TAK_ABILITY_MATCH_CONTENT, false)
      // Scaled like the sizes (0.1 gives 1000), and a negative value becomes 0. It is subtracted
      // only when the origin key is absent.
      val offset = (JsonUtil.getFloat(jsonConfig, "offset", 0f) * PERCENT_100).toInt()
        .coerceAtLeast(0)

      // If originHeight is given, maxHeight defaults to it: originHeight 0.5 alone gives
      // 5000/5000. Otherwise maxHeight 0.8 with offset 0.1 gives max 8000 and origin 7000; with no
      // keys both become 9000.
      if (jsonConfig?.containsKey(TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT) == true) {
        val height = JsonUtil.getFloat(
          jsonConfig, TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT, DEFAULT_HEIGHT_PERCENT
        )
        config.originHeight = (height * PERCENT_100).toInt()

        val maxHeight = JsonUtil
          .getFloat(jsonConfig, TAK_ABILITY_SHOW_POP_MAX_HEIGHT, height)
        config.maxHeight = (maxHeight * PERCENT_100).toInt()
      } else {
        val height = JsonUtil.getFloat(
          jsonConfig, TAK_ABILITY_SHOW_POP_MAX_HEIGHT, DEFAULT_HEIGHT_PERCENT
        )
        config.maxHeight = (height * PERCENT_100).toInt()

        config.originHeight = config.maxHeight - offset
      }
      // maxHeight is clamped first so the origin's cap uses the clamped value. For example, max
      // 1.2 → 12000 → 10000, and origin 0.6 with max 0.4 becomes 4000.
      config.maxHeight = config.maxHeight.coerceAtLeast(0).coerceAtMost(PERCENT_100)
      config.originHeight = config.originHeight.coerceAtLeast(0).coerceAtMost(config.maxHeight)

      // Follows the same rules as height, except the default is SIZE_FULL. With no keys, maxWidth
      // is 10000 and originWidth is 10000 minus the offset.
      if (jsonConfig?.containsKey(TAK_ABILITY_SHOW_POP_INIT_SHOW_WIDTH) == true)  {

        val width = JsonUtil
          .getFloat(jsonConfig, TAK_ABILITY_SHOW_POP_INIT_SHOW_WIDTH, SIZE_FULL)
        config.originWidth = (width * PERCENT_100).toInt()

        val maxWidth =
          JsonUtil.getFloat(jsonConfig, TAK_ABILITY_SHOW_POP_MAX_WIDTH, width)
        config.maxWidth = (maxWidth * PERCENT_100).toInt()

      } else {

        val width = JsonUtil
          .getFloat(jsonConfig, TAK_ABILITY_SHOW_POP_MAX_WIDTH, SIZE_FULL)
        config.maxWidth = (width * PERCENT_100).toInt()

        config.originWidth = config.maxWidth - offset
      }
      config.maxWidth = config.maxWidth.coerceAtLeast(0).coerceAtMost(PERCENT_100)
      config.originWidth = config.originWidth.coerceAtLeast(0).coerceAtMost(config.maxWidth)

      config.closeBlock =
        JsonUtil.getBoolean(jsonConfig, TAK_ABILITY_SHOULD_BLOCK_CLOSE, false)
      config.showLoading =
        JsonUtil.getBoolean(jsonConfig, TAK_ABILITY_SHOW_LOADING, false)


      // A string that Color.parseColor rejects throws IllegalArgumentException, which is
      // swallowed. In that case, and when the key is absent, contentBgColor stays 0.
      val colorStr = JsonUtil.getString(jsonConfig, "contentBackColor", null)
      if (colorStr != null) {
        try {
          config.contentBgColor = Color.parseColor(colorStr)
        } catch (ignored: IllegalArgumentException) {}
      }


      config.attachMode = JsonUtil
        .getString(jsonConfig, "attachMode", ATTACH_MODE_VIEW)

      // Defaults to 27, and any negative value becomes 0.
      config.cornerRadius = JsonUtil.getInt(jsonConfig, "cornerRadius", 27)
      if (config.cornerRadius < 0) config.cornerRadius = 0

      config.autoKeyboard =
        JsonUtil.getBoolean(jsonConfig, "autoKeyboard", true)

      config.droidPanEnable =
        JsonUtil.getBoolean(jsonConfig, "droidPanEnable", false)

      config.droidFullScreen =
        JsonUtil.getBoolean(jsonConfig, "droidFullScreen", true)

      config.gravity = JsonUtil.getString(jsonConfig, "gravity", null)

      config.isOpaque = JsonUtil.getBoolean(jsonConfig, "isOpaque", true)
      config.isSkipPage = JsonUtil.getBoolean(jsonConfig, "skipPage", false)
      config.showClose = JsonUtil.getBoolean(jsonConfig, "shouldShowClose", false)

      config.useH5UTFlag = JsonUtil.getBoolean(jsonConfig, "useH5UTFlag", false)

      config.droidShouldHandleBack =
        JsonUtil.getBoolean(jsonConfig, "droidShouldHandleBack", true)

      return config
    }
  }
}
