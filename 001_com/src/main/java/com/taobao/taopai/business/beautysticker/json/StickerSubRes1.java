package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

/**
 * One part of a face sticker: a face part (type 0 to 6) or an overlay (16, 17), drawn as the
 * frames of its sprite sheets. Parts are drawn in ascending {@link #tier}.
 */
public class StickerSubRes1 implements Serializable {

    /** The part's kind: 0..6 a face part, 16 and 17 an overlay. */
    public int typeI;

    /** The face action that shows this part. */
    public int actionI;

    public int tier;

    /** The aspect modes (bits) the part is shown in. */
    public int aspectModeMask;

    /** Width of the part as a share of the view's width (1: the full width). */
    public float scale = 1f;

    /** [x, y] offsets, in the part's own size, for any aspect and for 1:1, 3:4 and 16:9. */
    public float[] offset;
    public float[] mode1v1Offset;
    public float[] mode3v4Offset;
    public float[] mode16v9Offset;

    /** The sprite sheets' image files, relative to the sticker's folder, one per sheet. */
    public String[] dataList;

    /** The sprite sheets' JSON files, relative to the sticker's folder. */
    public String[] indexList;

    /** Filled when the sticker is read. */
    @JSONField(serialize = false)
    public File[] imagePathList;

    @JSONField(serialize = false)
    public File[] spriteSheetPathList;

    @JSONField(serialize = false)
    public SpriteSheet1[] spriteSheetList;
}
