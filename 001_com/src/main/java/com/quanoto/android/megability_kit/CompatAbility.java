/*
 * Keeps a fixed table from ability names to builder objects for older-style abilities and serves
 * lookups from it through the hub interface. The constructor fills the table once via
 * initExtAbility, and afterwards get and containsAbility only read it. HyperAbility holds one
 * instance and calls containsAbility before forwarding a request to get. So for non-native
 * requests, any name registered here wins over the hyper table, unless HyperAbility marks that
 * name to skip this table.
 */
package com.quanoto.android.megability_kit;

import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.hub.IAbilityHub;
import com.quanoto.android.megability_kit.oldAbility.EnableRefreshAbilityBuilder;
import com.quanoto.android.megability_kit.oldAbility.NavigatorAbilityBuilder;
import com.quanoto.android.megability_legacy.CanIUseBuilder;
import com.quanoto.android.megability_kit.oldAbility.HomeHeaderBuilder;
import com.quanoto.android.miaojie_compat.megability.AlertAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.AliAuthAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.BroadCastAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.CalendarAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.DeviceAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.FullScreenPickerAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.HalfScreenAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.IMAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.ISVJuWeiAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.ImageAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.JWScanAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.JulangAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.KVAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.LocalPushAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.LocationAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.MiniAppAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.MtopAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.PicSearchAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.PopTipBuilder;
import com.quanoto.android.miaojie_compat.megability.PrivacyAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.ScrollEventAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.ShareAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.SoundAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.StatusbarAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.TestAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.UnionPayAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.UserAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.UserTrackAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.UtilsAbilityBuilder;
import com.quanoto.android.miaojie_compat.megability.VideoChatAbilityBuilder;
import com.quanoto.android.miaojie_scan_bundle.ability.ScanAbilityBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the hub lookup with a plain map and no fallback, so a name missing here makes get
 * return null.
 */
public class CompatAbility implements IAbilityHub {

    /**
     * Keys are exact, case-sensitive names such as "Scan" or "ISV_JuWei", so "scan" would miss.
     * Each name maps to one builder instance created during construction, and every lookup of that
     * name returns that same instance. The map is written only during construction.
     */
    private final Map<String, IAbilityBuilder> abilityMap = new HashMap<>();

    public CompatAbility() {
        // Registration has to happen here, because no other method adds entries to the map.
        initExtAbility();
    }

    @Override
    public IAbilityBuilder get(String abilityName, String type, String extra) {
        // Ignores type and extra, so the result depends only on the name. For example,
        // get("Share", "native", null) still returns the ShareAbilityBuilder, because the "native"
        // filtering happens in HyperAbility and not here.
        return abilityMap.get(abilityName);
    }

    /**
     * HyperAbility uses this to decide routing. It returns true only for names put in
     * initExtAbility, compared case-sensitively.
     */
    public boolean containsAbility(String abilityName) {
        return abilityMap.containsKey(abilityName);
    }

    /**
     * 处理特殊场景的语法转换：
     * 1.UserForHyper 转为 User 重载语法时使用。
     * 2.MTOPForHyper 转为 MTOP 重载语法时使用。
     * 3.Scan 转为 scan 重载语法时使用。
     *
     * @param name 原始 name
     * @return 转换后的 name
     */
    private String convertMethodName(String name) {
        if ("UserForHyper".equals(name)) {
            return "User";
        } else if ("MTOPForHyper".equals(name)) {
            return "MTOP";
        } else if ("Scan".equals(name)) {
            return "scan";
        } else {
            return name;
        }
    }

    /**
     * Each put uses a distinct key; reusing a key would replace the earlier builder, since a
     * HashMap keeps the last value. "Alert" is registered here, but HyperAbility flags that name
     * to skip this table, so its entry is reached only when this hub is called directly. "User"
     * registered here serves plain "User" requests from HyperAbility unless the type is "native".
     */
    private void initExtAbility() {
        // 首页头部
        abilityMap.put("MJHomeHeader", new HomeHeaderBuilder());
        // 刷新
        abilityMap.put("EnableRefresh", new EnableRefreshAbilityBuilder());
        // 导航
        abilityMap.put("Navigator", new NavigatorAbilityBuilder());
        // canIUse 能力
        abilityMap.put("canIUse", new CanIUseBuilder());
        // 隐私合规
        abilityMap.put("Privacy", new PrivacyAbilityBuilder());
        abilityMap.put("VideoChat", new VideoChatAbilityBuilder());
        // test
        abilityMap.put("test", new TestAbilityBuilder());
        // 用户
        abilityMap.put("User", new UserAbilityBuilder());
        // 设备信息
        abilityMap.put("Device", new DeviceAbilityBuilder());
        // 弹窗
        abilityMap.put("Alert", new AlertAbilityBuilder());
        // 状态栏
        abilityMap.put("Statusbar", new StatusbarAbilityBuilder());
        // 本地推送
        abilityMap.put("LocalPush", new LocalPushAbilityBuilder());
        // toast
        abilityMap.put("PopTip", new PopTipBuilder());
        // 定位
        abilityMap.put("Location", new LocationAbilityBuilder());
        // 用户行为
        abilityMap.put("UserTrack", new UserTrackAbilityBuilder());
        // 广播通知
        abilityMap.put("BroadCast", new BroadCastAbilityBuilder());
        abilityMap.put("Julang", new JulangAbilityBuilder());
        // utils
        abilityMap.put("Utils", new UtilsAbilityBuilder());
        // IM
        abilityMap.put("IM", new IMAbilityBuilder());
        // 分享
        abilityMap.put("Share", new ShareAbilityBuilder());
        // 扫一扫
        abilityMap.put("Scan", new ScanAbilityBuilder());
        // Mtop
        abilityMap.put("Mtop", new MtopAbilityBuilder());
        // 灵活扫一扫接口
        abilityMap.put("ScanPage", new JWScanAbilityBuilder());

        abilityMap.put("HalfScreen", new HalfScreenAbilityBuilder());

        abilityMap.put("AliAuth", new AliAuthAbilityBuilder());

        abilityMap.put("Image", new ImageAbilityBuilder());

        abilityMap.put("Sound", new SoundAbilityBuilder());

        abilityMap.put("Calendar", new CalendarAbilityBuilder());

        abilityMap.put("KV", new KVAbilityBuilder());

        abilityMap.put("FullScreenPicker", new FullScreenPickerAbilityBuilder());

        abilityMap.put("PicSearch", new PicSearchAbilityBuilder());

        abilityMap.put("ScrollEvent", new ScrollEventAbilityBuilder());

        abilityMap.put("UnionPay", new UnionPayAbilityBuilder());

        abilityMap.put("MiniApp", new MiniAppAbilityBuilder());
        // The underscore is part of the key, so callers must send "ISV_JuWei" exactly.
        abilityMap.put("ISV_JuWei", new ISVJuWeiAbilityBuilder());
    }
}
