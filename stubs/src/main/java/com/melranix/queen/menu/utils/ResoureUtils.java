/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.utils;

import android.content.Context;
import android.content.res.Resources;

import com.aliyun.android.libqueen.QueenMaterial;
import com.melranix.queen.menu.MENU_UI_STYLE;

import java.io.File;
import java.util.Arrays;

/**
 * Where the menu's materials lie (in the engine's material folders) and the app strings its '@'
 * names stand for.
 */
public class ResoureUtils {
    /** The style the menu is drawn in. */
    public static MENU_UI_STYLE menuUiStyle = MENU_UI_STYLE.STYLE_DARK;

    private static String material(QueenMaterial.MaterialType type, String path) {
        return QueenMaterial.getInstance().getMaterialPath(type) + File.separator + path;
    }

    public static String getMakeupResPath(String path) {
        return material(QueenMaterial.MaterialType.MAKEUP, path);
    }

    public static String getLutResPath(String fileName) {
        return material(QueenMaterial.MaterialType.LUT, "lookups" + File.separator + fileName);
    }

    public static String getLutFilePath(String fileName) {
        return getLutResPath(fileName);
    }

    /** The folder of the numbered sticker. */
    public static String getStickerPath(int stickerId) {
        return material(QueenMaterial.MaterialType.STICKER, "sticker" + File.separator + stickerId);
    }

    public static String getStickerResPath(int stickerId) {
        return getStickerPath(stickerId);
    }

    /** The folder of the named background. */
    public static String getMaterialPath(String name) {
        return material(QueenMaterial.MaterialType.BACKGROUND, "background" + File.separator + name);
    }

    public static String getResourcePath(String path) {
        return material(QueenMaterial.MaterialType.MAKEUP, path);
    }

    /** A bare file name is taken as a background picture; a path is kept. */
    public static String resolvePath(String path) {
        if (path == null || path.contains(File.separator)) {
            return path;
        }
        return material(QueenMaterial.MaterialType.BACKGROUND, "background" + File.separator + path);
    }

    /** The names in the material's folder dir, sorted; empty when there are none. */
    public static String[] listMaterials(Context context, String dir, QueenMaterial.MaterialType type, String prefix) {
        File folder = new File(QueenMaterial.getInstance().getMaterialPath(type), dir);
        String[] names = folder.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        if (prefix == null || prefix.isEmpty()) {
            return names;
        }
        return Arrays.stream(names).filter(n -> n.startsWith(prefix)).toArray(String[]::new);
    }

    /** The files in dir/name of the material's folder (dir itself when name is empty), sorted. */
    public static String[] listMaterialFiles(Context context, String dir, QueenMaterial.MaterialType type, String name) {
        String sub = name == null || name.isEmpty() ? dir : dir + File.separator + name;
        return listMaterials(context, sub, type, "");
    }

    /** The app string named by "@name"; other text is returned as it is. */
    public static String getString(String name) {
        int id = getStringId(name);
        Context context = BeautyContextUtils.getAppContext();
        return id > 0 && context != null ? context.getString(id) : name;
    }

    /** The id of the app string named (an '@' in front is ignored), or 0. */
    public static int getStringId(String name) {
        Context context = BeautyContextUtils.getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        String n = name.startsWith("@") ? name.substring(1) : name;
        Resources res = context.getResources();
        return res.getIdentifier(n, "string", context.getPackageName());
    }
}
