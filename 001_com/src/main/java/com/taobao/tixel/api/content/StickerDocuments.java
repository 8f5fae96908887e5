/*
 * Reads sticker and filter resource folders from disk into typed documents and provides accessors
 * over them. parse loads sticker.json, records the root folder and sorts sub-resources by tier. It
 * then resolves each sub-resource's data and index entries into File paths, reading each selected
 * index entry as sprite-sheet JSON. The accessors check for or cast to StickerRes1 or
 * FilterObject, and parseFilter picks its model type by which config file exists.
 */
package com.taobao.tixel.api.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;
import com.taobao.taopai.stage.content.c_2;
import com.taobao.tixel.io.IOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerDocuments {
    /**
     * @return Returns the action id, or -1 if the document is not a sticker resource.
     */
    public static int getAction(@Nullable StickerDocument1 document) {
        if (document instanceof StickerRes1) {
            return ((StickerRes1)document).action;
        }

        return -1;
    }

    @Nullable
    public static File getDir(@NonNull StickerDocument1 document) {
        return ((StickerRes1)document).dir;
    }

    @Nullable
    public static List<File> getImageList(@Nullable StickerDocument1 document) {
        // Null is returned both for a non-sticker document and for a sticker whose res array is
        // null, while an existing but empty res array gives an empty list.
        if (!(document instanceof StickerRes1)) {
            return null;
        }

        StickerRes1 stickers = (StickerRes1)document;
        if (null == stickers.res) {
            return null;
        }

        ArrayList<File> images = new ArrayList<>();
        for (StickerSubRes1 sticker : stickers.res) {
            // Sub-resources with a null or empty imagePathList add nothing. Files are appended in
            // res order, which parse has already sorted by tier.
            if (sticker.imagePathList != null && sticker.imagePathList.length > 0) {
                for(File file : sticker.imagePathList) {
                    images.add(file);
                }
            }
        }

        return images;
    }

    @Nullable
    public static String getName(@NonNull FilterDocument2 document) {
        return ((FilterObject)document).title;
    }

    @NonNull
    public static StickerDocument1 parse(File root) throws Exception {
        final byte[] bytes = IOUtil.toByteArray(new File(root, "sticker.json"));
        final StickerRes1 res = JSON.parseObject(bytes, StickerRes1.class);
        // getDir returns this stored root.
        res.dir = root;
        // Sorting happens before paths are resolved, so the res array stays in ascending tier
        // order for every later reader such as getImageList.
        sort(res.res);
        for (StickerSubRes1 subRes : res.res) {
            ArrayList<File> imagePathList = new ArrayList<>();
            for (String s : subRes.dataList) {
                // Only dataList entries for which c_2.c returns true become image files, resolved
                // against root; the rest are dropped.
                if (c_2.c(s)) {
                    imagePathList.add(new File(root, s));
                }
            }
            subRes.imagePathList = imagePathList.toArray(new File[0]);

            ArrayList<File> spriteSheetPathList = new ArrayList<>();
            ArrayList<SpriteSheet1> spriteSheetList = new ArrayList<>();
            for (String s : subRes.indexList) {
                // Each index entry accepted by c_2.d is both recorded as a path and read and
                // parsed as a SpriteSheet1, so spriteSheetList and spriteSheetPathList stay
                // index-aligned. A read or parse failure propagates out of parse.
                if (c_2.d(s)) {
                    File file = new File(root, s);
                    spriteSheetPathList.add(file);

                    final byte[] spriteSheetData = IOUtil.toByteArray(file);
                    final SpriteSheet1 spriteSheet = JSON.parseObject(spriteSheetData, SpriteSheet1.class);
                    spriteSheetList.add(spriteSheet);
                }
            }

            subRes.spriteSheetList = spriteSheetList.toArray(new SpriteSheet1[0]);
            subRes.spriteSheetPathList = spriteSheetPathList.toArray(new File[0]);
        }

        return res;
    }

    @Nullable
    public static BaseMaterial parseFilter(File root) throws Exception {
        File configFile = new File(root, "config.json");
        // config.json takes precedence. project.json is checked only when config.json is absent,
        // and null is returned when neither exists.
        if (configFile.exists()) {
            return JSON.parseObject(IOUtil.toByteArray(configFile), FilterObject.class);
        }

        File projectFile = new File(root, "project.json");
        if (projectFile.exists()) {
            return JSON.parseObject(IOUtil.toByteArray(projectFile), MaiMaterial.class);
        }

        return null;
    }

    private static void sort(StickerSubRes1[] subResList) {
        // Sorts ascending by tier, so tiers 3, 1, 2 become 1, 2, 3. Arrays.sort on objects is
        // stable, so equal tiers keep their order from the file.
        Arrays.sort(subResList, (a, b) -> a.tier - b.tier);
    }

    private static ArrayList<String> toStringArrayList(File[] fileList) {
        ArrayList<String> list = new ArrayList<>(fileList.length);
        for (File file : fileList) {
            list.add(file.getAbsolutePath());
        }

        return list;
    }
}
