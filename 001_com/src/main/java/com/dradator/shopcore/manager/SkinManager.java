/*
 * Holds the shop's theme colours: a SkinConfig loaded from saved preferences at construction,
 * replaced by the server config from loadSkinFromServer, and saved again on every change.
 * applyConfig turns the three colours into an Android colour via AppUtil and into CSS variables
 * with opacity variants built by putColorVariants. Each accepted change posts MessageEvent(1).
 */
package com.dradator.shopcore.manager;

import android.graphics.Color;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.SkinConfig;
import com.dradator.shopcore.model.SkinModel;
import com.dradator.shopcore.utils.AppUtil;
import com.dradator.shopcore.utils.GsonUtil;
import com.dradator.shopcore.utils.SpUtil;

import api.request.CloudLoginApi;
import app.context.AppContextHolder2;
import network.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class SkinManager {

    public SkinConfig skinConfig;

    public static final int MAIN_COLOR = Color.parseColor("#FFF23340");
    public static final int SUB1_COLOR = Color.parseColor("#FFFE7E10");
    public static final int SUB2_COLOR = Color.parseColor("#FFF23340");
    public static final SkinConfig DEFAULT_SKIN_CONFIG = new SkinConfig(
            "rgba(242, 51, 64, 1)",
            "rgba(254, 126, 16, 1)",
            "rgba(242, 51, 64, 1)"
    );
    /**
     * Opacity percentages for each colour: for each entry putColorVariants adds a variable with
     * that percentage as suffix.
     */
    public static final Map<String, int[]> SIZE_TABLE = new HashMap<String, int[]>() {{
        put("main", new int[]{6, 30, 60});
        put("sub1", new int[]{10});
        put("sub2", new int[]{5, 6, 8, 10, 12, 17, 40, 50, 60, 70});
    }};

    /**
     * -1 means no theme colour has been derived yet; getThemeColorId then returns MAIN_COLOR.
     */
    public int themeColorId = -1;

    public static SkinManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final SkinManager INSTANCE = new SkinManager();
    }

    public SkinManager() {
        // Reads the saved config with "{}" as default; a missing, unparsable or empty one falls
        // back to DEFAULT_SKIN_CONFIG.
        SkinConfig local = GsonUtil.fromJson(SpUtil.getString2("SKIN_KEY", "{}"), SkinConfig.class);
        if (local == null || local.isEmpty()) {
            local = DEFAULT_SKIN_CONFIG;
        }
        skinConfig = local;
        applyConfig(local);
        EventBus.getDefault().post(new MessageEvent(1));

    }

    public final void setSkinConfig(SkinConfig newConfig) {
        // Null, empty or equal configs are ignored, so no save, reapply or event happens for them.
        if (newConfig != null && !newConfig.isEmpty() && !newConfig.equals(skinConfig)) {
            skinConfig = newConfig;
            SpUtil.putValue("SKIN_KEY", GsonUtil.toJson(newConfig));
            applyConfig(newConfig);
            EventBus.getDefault().post(new MessageEvent(1));
        }
    }


    /**
     * Adds the colour itself and one variant per size; colours that are null, empty or not written
     * with "rgba" add nothing.
     */
    public static void putColorVariants(String colorVariable, String color, int[] sizes, HashMap map) {
        if (color != null && !color.isEmpty() && color.contains("rgba")) {
            map.put(colorVariable, color);
            if (sizes != null && sizes.length != 0) {
                for (int i = 0; i < sizes.length; ++i) {
                    String opacity = String.valueOf((double) sizes[i] / 100);
                    // Works only if the colour ends in ", 1)": "rgba(242, 51, 64, 1)" with size 30
                    // gives "--main-color-30" = "rgba(242, 51, 64, 0.3)", size 6 gives 0.06; other
                    // alpha values are copied unchanged.
                    map.put(colorVariable + "-" + sizes[i], color.replace(", 1)", ", " + opacity + ")"));
                }
            }
        }
    }

    public final void applyConfig(SkinConfig skinConfig) {
        AppUtil.parseRgbaColor(MAIN_COLOR, skinConfig.getMainColor());//主颜色
        AppUtil.parseRgbaColor(SUB1_COLOR, skinConfig.getSub1Color());//子颜色1
        // Only the sub2 result is kept, as the theme colour returned by getThemeColorId.
        themeColorId = AppUtil.parseRgbaColor(SUB2_COLOR, skinConfig.getSub2Color());//子颜色
        HashMap cssVariableMap = new HashMap();
        putColorVariants("--main-color", skinConfig.getMainColor(), SIZE_TABLE.get("main"), cssVariableMap);//主颜色
        putColorVariants("--sub1-color", skinConfig.getSub1Color(), SIZE_TABLE.get("sub1"), cssVariableMap);//子颜色1
        putColorVariants("--sub2-color", skinConfig.getSub2Color(), SIZE_TABLE.get("sub2"), cssVariableMap);//子颜色


        for (Object object : cssVariableMap.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            if (((String) entry.getKey()).isEmpty() || ((String) entry.getValue()).isEmpty()) {
                continue;
            }
            String cssVariable = (String) entry.getKey();
            String value = (String) entry.getValue();
        }
    }

    public final int getThemeColorId() {
        return themeColorId == -1 ? MAIN_COLOR : themeColorId;
    }

    public final int getLuxuryStyle() {
        // 0 when there is no config.
        return skinConfig != null ? skinConfig.getLuxuryStyle() : 0;
    }

    /**
     * 加载商城皮肤配置
     */
    public final void loadSkinFromServer() {
        JsonCallback<SkinModel> businessConfig = new JsonCallback<SkinModel>(AppContextHolder2.appContext) {
            @Override
            public final TypeReference<SkinModel> getTypeReference() {
                return new SkinModelTypeReference();
            }

            @Override
            public final void onError(int code, String message) {
                super.onError(code, message);
                Log.d("TAG", "handleError: " + message);
            }

            @Override
            public final void onNext(SkinModel model) {
                // Only a non-null shopStyle updates the skin; setSkinConfig still drops empty or
                // unchanged configs.
                if (model.getShopStyle() != null) {
                    setSkinConfig(model.getShopStyle().getConfig());

                }
                if (model.getProdSearchListConfig() != null) {
                    model.getProdSearchListConfig();
                }
            }

        };
        CloudLoginApi.SingletonHolder.instance.get("api/prod/shopStyleConfig", null, businessConfig);
    }

}
