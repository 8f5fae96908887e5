/*
 * Serves as the ability hub. The constructor fills a map once from ability names to builder
 * instances, and get looks up a builder by name alone. A static helper resolves the BaseActivity
 * to use from a given context, falling back to the top activity.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.hub.IAbilityHub;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.helper.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

public class Megability implements IAbilityHub {

    /**
     * Keys match case-sensitively, and a name that is not registered makes get return null.
     */
    private Map<String, IAbilityBuilder> abilityMap = new HashMap<>();

    public Megability() {
        abilityMap.put("Privacy",new PrivacyAbilityBuilder());
        abilityMap.put("VideoChat", new VideoChatAbilityBuilder());
        abilityMap.put("test",new TestAbilityBuilder());
        abilityMap.put("User",new UserAbilityBuilder());
        abilityMap.put("Device",new DeviceAbilityBuilder());
        abilityMap.put("Alert",new AlertAbilityBuilder());
        abilityMap.put("Navigator",new NavigatorAbilityBuilder());
        abilityMap.put("Statusbar",new StatusbarAbilityBuilder());
        abilityMap.put("LocalPush",new LocalPushAbilityBuilder());
        abilityMap.put("PopTip",new PopTipBuilder());
        abilityMap.put("Location", new LocationAbilityBuilder());
        abilityMap.put("UserTrack", new UserTrackAbilityBuilder());
        abilityMap.put("BroadCast",new BroadCastAbilityBuilder());
        abilityMap.put("Julang", new JulangAbilityBuilder());
        abilityMap.put("Utils", new UtilsAbilityBuilder());
        abilityMap.put("IM", new IMAbilityBuilder());
        abilityMap.put("Share", new ShareAbilityBuilder());
        // "Mtop" resolves to MtopAbilityBuilder, whose build returns a new MTopBaseAbility.
        abilityMap.put("Mtop", new MtopAbilityBuilder());
        abilityMap.put("Scan", new ScanAbilityBuilder());
        abilityMap.put("HalfScreen", new HalfScreenAbilityBuilder());
        abilityMap.put("AliAuth", new AliAuthAbilityBuilder());
        abilityMap.put("Pay", new PayAbilityBuilder());
        abilityMap.put("Image", new ImageAbilityBuilder());
        abilityMap.put("Sound", new SoundAbilityBuilder());
        abilityMap.put("Calendar", new CalendarAbilityBuilder());
        abilityMap.put("DX", new DXAbilityBuilder());
        abilityMap.put("KV", new KVAbilityBuilder());
        abilityMap.put("FullScreenPicker", new FullScreenPickerAbilityBuilder());
        abilityMap.put("PicSearch", new PicSearchAbilityBuilder());
        abilityMap.put("ScrollEvent", new ScrollEventAbilityBuilder());
    }

    @Nullable
    @Override
    public IAbilityBuilder get(@NonNull String name, @NonNull String group, @NonNull String version) {
        return abilityMap.get(name);
    }

    /**
     * Returns the context when it is a BaseActivity, else the top activity from ActivityHelper if
     * it is a BaseActivity, else null.
     */
    public static BaseActivity getActivity(Context context) {
        BaseActivity baseActivity = null;

        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if(baseActivity == null){
            Activity topicActivity = ActivityHelper.getTopicActivity();
            if (topicActivity instanceof  BaseActivity){
                baseActivity = (BaseActivity)topicActivity;
            }
        }
        return baseActivity;
    }
}
