/*
 * Drives half-screen cards from ability calls. Each call resolves a FragmentActivity, then finds
 * or creates the HalfScreenPresenter stored under the caller's halfScreenId, records that id
 * against the activity, and then shows, hides or scrolls the card. Two static maps hold the state
 * shared by all instances: presenters maps an id to its presenter, and keys maps each context to
 * the ids used in it. Call onDestory when an activity goes away so its ids leave both maps and
 * their presenters are hidden and destroyed; until then they stay in the static maps.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.ui.halfscreen.HalfScreenPresenter;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HalfScreenBaseAbility implements IAbility {

    /**
     * Keyed only by id, not by activity, so reusing an id from a second activity returns the
     * presenter built for the first.
     */
    private static final Map<String, HalfScreenPresenter> presenters=new HashMap<>();
    /**
     * Ids per context, kept in insertion order, which onDestory reads to find the presenters that
     * belong to a finished activity.
     */
    private static final Map<Context,Set<String>> keys=new HashMap<>();

    /**
     * A null activity or one with no recorded ids is ignored. Each id is removed from presenters
     * before hide and onDestroy run, so a later execute with the same id builds a fresh presenter.
     */
    public static void onDestory(Activity activity){
        if(activity==null){
            return;
        }
        if(keys.containsKey(activity)){
            Set<String> ids=keys.remove(activity);
            if(ids!=null){
                for(String id:ids){
                    HalfScreenPresenter presenter=presenters.remove(id);
                    if(presenter!=null){
                        presenter.hide();
                        presenter.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * Prefers the top activity from ActivityHelper and falls back to the ability environment's
     * context. Neither is a FragmentActivity, so the call fails with 501 before any map is
     * touched.
     */
    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {

        Context context= ActivityHelper.getTopicActivity();
        if(!(context instanceof FragmentActivity)){
            context=iAbilityContext.getAbilityEnv().getContext();
        }
        if(!(context instanceof FragmentActivity)){
            return new ErrorResult("501","当前界面不支持",null);
        }

        // A missing or empty id fails with 501, and a non-String value throws ClassCastException
        // on the cast.
        String halfScreenId=(String)map.get("halfScreenId");
        if(TextUtils.isEmpty(halfScreenId)){
            return new ErrorResult("501","halfScreenId is empty",null);
        }

        // Get-or-create: the presenter is stored and the id registered before the api is checked,
        // so Hide, ScrollTo and even an unknown api still leave entries for onDestory to clear.
        HalfScreenPresenter instance=presenters.get(halfScreenId);
        if(instance==null){
            instance=new HalfScreenPresenter((FragmentActivity) context);
        }
        presenters.put(halfScreenId,instance);
        Set<String> ids=keys.get(context);
        if(ids==null){
            ids=new LinkedHashSet<>();
            keys.put(context,ids);
        }
        ids.add(halfScreenId);

        // Api names match case-insensitively, so "show" and "SHOW" both land here.
        if("Show".equalsIgnoreCase(api)){
            String url=(String) map.get("url");
            // Ratios default to -1 when absent. The flags are true only when the stored value
            // equals Boolean.TRUE, so a missing key or any other value gives false.
            Float highRatio=MegaUtil.getVaule(map,"highRatio",-1f);
            Float lowRatio=MegaUtil.getVaule(map,"lowRatio",-1f);
            Boolean draggable=Boolean.TRUE.equals(MegaUtil.getVaule(map,"draggable",false));
            Boolean hideable=Boolean.TRUE.equals(MegaUtil.getVaule(map,"hideable",false));
            Boolean tapBgCloseable=Boolean.TRUE.equals(MegaUtil.getVaule(map,"tapBgCloseable",false));
            Boolean.TRUE.equals(MegaUtil.getVaule(map,"bgShadow",false));
            String targetLine=MegaUtil.getVaule(map,"defaultLine",null);
            String backPageTransformer=MegaUtil.getVaule(map,"backPageTransformer",null);

            // Settings are applied to the presenter before the card is shown, and url stays null
            // if the map has none.
            instance.setHighRatio(highRatio);
            instance.setLowRatio(lowRatio);
            instance.setDraggable(draggable);
            instance.setHideable(hideable);
            instance.setTapBgCloseable(tapBgCloseable);
            instance.setDefaultLine(targetLine);
            instance.showCommonHalfScreenCard(url);
            return new FinishResult();

        }else if("Hide".equalsIgnoreCase(api)){

            instance.hide();
            return new FinishResult();

        }else if("ScrollTo".equalsIgnoreCase(api)){

            // ScrollTo reads the key targetLine, whereas Show takes its line from defaultLine.
            String targetLine=MegaUtil.getVaule(map,"targetLine",null);
            instance.scrollToLine(targetLine);
            return new FinishResult();

        }

        return new ErrorResult("501","apiNotFound",null);
    }

}
