package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.api.content.StickerDocument1;

import java.io.File;
import java.io.Serializable;

/**
 * A face sticker as its folder's sticker.json gives it: the action that triggers it and its
 * parts ({@link #res}).
 */
public class StickerRes1 implements StickerDocument1, Serializable {

    /** The face action that shows the sticker (-1: always shown). */
    public int action = -1;

    public StickerSubRes1[] res;

    /** The sticker's folder; set when it is read, not part of the file. */
    @JSONField(serialize = false)
    public File dir;
}
