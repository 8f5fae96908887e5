package com.taobao.taopai.business.record.preview;

import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.record.RecorderModel;

import java.io.File;

/**
 * Puts a sticker material on the recorder once its package is opened; a package that cannot be
 * opened puts nothing.
 */
class StickerTemplateApply implements IMaterialApply {

    @Override
    public void apply(RecorderModel recorderModel, String materialId, String materialFile) {
        JsonParse.parseStickerAsync(new File(materialFile), false).subscribe((stickerDir, error) -> {
            if (stickerDir != null) {
                recorderModel.setStickerRes(stickerDir, materialId, null);
            }
        });
    }
}
