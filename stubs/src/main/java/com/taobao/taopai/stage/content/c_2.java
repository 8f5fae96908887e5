// Stand-in for the obfuscated file-name filter com.taobao.taopai.stage.content.c_2 of the taopai media library (not in the tree).
package com.taobao.taopai.stage.content;

/**
 * StickerDocuments.parse filters a sticker's file names with it: c() the sprite-sheet image names
 * (dataList), d() the sprite-sheet JSON names (indexList). What else the original checks (an
 * extension, a path form) cannot be told from the code, so both are plain checks that the entry
 * is a usable file name (not null, not empty).
 */
public final class c_2 {

    public static boolean c(String name) {
        return name != null && !name.isEmpty();
    }

    public static boolean d(String name) {
        return name != null && !name.isEmpty();
    }
}
