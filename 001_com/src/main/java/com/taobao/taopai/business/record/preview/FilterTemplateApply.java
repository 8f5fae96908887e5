package com.taobao.taopai.business.record.preview;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.record.RecorderModel;

import java.io.File;

/**
 * Puts a filter material on the recorder: the filter is the material's folder.
 */
class FilterTemplateApply implements IMaterialApply {

    @Override
    public void apply(RecorderModel recorderModel, String materialId, String materialFile) {
        FilterRes1 filter = new FilterRes1();
        filter.tid = materialId;
        filter.dir = new File(materialFile);
        filter.dirPath = materialFile;
        recorderModel.setFilter(filter);
    }
}
