package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.business.common.model.TaopaiParams;

public class ModuleConfig {

    /**
     * Opening text for the JSON config: a "biz" field and the start of the "groups" array, closed
     * by MODULE_CONFIG_END.
     */
    public static final String MODULE_CONFIG_HEADER = " {\"biz\":\"default\",  \"groups\":[";

    /**
     * One group object per constant. Each has a display name, category, showType, icon resource
     * reference, group, and a modules list whose names follow the
     * "<group>-panel"/"<group>-overlay" pattern that EditorModuleManagerV2 looks up.
     */
    public static final String MODULE_FILTER = "     {" +
            "       \"name\":\"滤镜\","+
            "       \"category\":\"bottomToolSet\","+
            "       \"showType\":\"PopupSqueeze\","+
            "       \"icon\":\"@resid:icon_edittool_filter\","+
            "       \"group\":\"Filter\","+
            "       \"modules\":["+
            "         {"+
            "           \"name\":\"filter-panel\"," +
            "           \"type\":\"Panel\""+
            "         }"+
            "       ]"+
            "     }";

    public static final String MODULE_EFFECT = "     {" +
            "        \"name\":\"特效\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"PopupSqueeze\"," +
            "       \"icon\":\"@resid:icon_edittool_effect\"," +
            "       \"group\":\"Effect\"," +
            "       \"modules\":[" +
            "         {" +
            "           \"name\":\"effect-panel\"," +
            "           \"type\":\"Panel\"" +
            "         }" +
            "       ]" +
            "     }";

    public static final String MODULE_CUT = "     {"+
            "       \"name\":\"剪裁\","+
            "       \"category\":\"bottomToolSet\","+
            "       \"showType\":\"PopupSqueeze\","+
            "       \"icon\":\"@resid:icon_edittool_cut\","+
            "       \"group\":\"Cut\","+
            "       \"modules\":["+
            "         {\n" +
            "           \"name\":\"cut-panel\"," +
            "           \"type\":\"Panel\""+
            "         }"+
            "       ]"+
            "     }";

    public static final String MODULE_MUSIC = "     {" +
            "       \"name\":\"音乐\","+
            "       \"category\":\"bottomToolSet\","+
            "       \"showType\":\"PopupSqueeze\","+
            "       \"icon\":\"@resid:icon_edittool_music\","+
            "       \"group\":\"Music\","+
            "       \"modules\":[\n" +
            "         {\n" +
            "           \"name\":\"music-panel\"," +
            "           \"type\":\"Panel\""+
            "         }"+
            "       ]"+
            "     }";


    /**
     * The only group with both a panel and an overlay module.
     */
    public static final String MODULE_LABEL = "     {"+
            "       \"name\":\"字幕\","+
            "       \"category\":\"bottomToolSet\","+
            "       \"showType\":\"PopupSqueeze\","+
            "       \"icon\":\"@resid:icon_edittool_font\","+
            "       \"group\":\"Label\","+
            "       \"modules\":["+
            "         {"+
            "           \"name\":\"label-panel\","+
            "           \"type\":\"Panel\""+
            "         },"+
            "         {"+
            "           \"name\":\"label-overlay\","+
            "           \"type\":\"Overlay\""+
            "         }"+
            "       ]"+
            "     }";

    /**
     * Opens a page named by openPageName instead of showing modules, so it has no modules list.
     */
    public static final String MODULE_COVER = "     {" +
            "        \"name\":\"封面\"," +
            "       \"category\":\"bottomToolSet\"," +
            "       \"showType\":\"OpenPage\"," +
            "       \"openPageName\":\"SelectCover\"," +
            "       \"icon\":\"@resid:icon_edittool_cover\"," +
            "       \"group\":\"Cover\"" +
            "     }";

    public static final String MODULE_CONFIG_END = "]}";

    /**
     * Builds the config by appending enabled group fragments in a fixed order: filter, cut, music,
     * label, effect, cover. The append flag records whether a fragment is already present, so
     * commas go only between entries. For example, with only music and label enabled the result is
     * header + MUSIC + "," + LABEL + "]}". With nothing enabled it is header + "]}", an empty
     * groups array.
     */
    public static final String getVideoEditorConfig(TaopaiParams params) {
        String config = MODULE_CONFIG_HEADER;
        boolean append = false;

        // Filter and cut each depend on a feature bit, while music, label and effect are on unless
        // their off switch is set.
        if (params.hasFeatureBit(2048)) {
            config = config + MODULE_FILTER;
            append = true;
        }
        if (params.hasFeatureBit(4096)) {
            if (append) {
                config = config + ",";
            }
            config = config + MODULE_CUT;
            append = true;
        }
        if (!params.isMusicOff()) {
            if (append) {
                config = config + ",";
            }
            config = config + MODULE_MUSIC;
            append = true;
        }
        if (!params.isSubtitleOff()) {
            if (append) {
                config = config + ",";
            }
            config = config + MODULE_LABEL;
            append = true;
        }

        if (!params.isVideoEffectOff()) {
            if (append) {
                config = config + ",";
            }
            config = config + MODULE_EFFECT;
            append = true;
        }

        // Cover also needs a non-null bizScene outside the three listed scenes. A null bizScene
        // leaves it out.
        if (params.hasFeatureBit(8192)) {
            String scene = params.bizScene;
            if(scene!=null && (!scene.equals("tb_message_bc"))
                    && (!scene.equals("tb_message_cc"))
                    && (!scene.equals("tb_right_guard"))){
                if (append) {
                    config = config + ",";
                }
                config = config + MODULE_COVER;
                append = true;
            }
        }

        config = config + MODULE_CONFIG_END;
        return config;
    }
}
