package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom hits of the photo drafts of the image editing page.
 */
public class BotangDataTracker {

    private static final String PAGE = "Page_TaoAlbumEdit";

    /** A photo draft was opened again. */
    public static void draftRestore(TaopaiParams params) {
        TPUTUtil.customStat(PAGE, "draftRestore", args(params));
    }

    /** The photos were saved as a draft. */
    public static void draftSave(TaopaiParams params) {
        TPUTUtil.customStat(PAGE, "draftSave", args(params));
    }

    private static Map<String, String> args(TaopaiParams params) {
        Map<String, String> args = new HashMap<>();
        if (params != null) {
            args.put("biz_scene", params.bizScene);
            args.put("biz_type", params.bizType);
        }
        return args;
    }
}
