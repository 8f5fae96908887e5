package com.taobao.taopai.business.record.preview;

import com.taobao.taopai.business.record.RecorderModel;

/**
 * Puts a downloaded material (its id and unpacked folder) on the recorder.
 */
interface IMaterialApply {

    void apply(RecorderModel recorderModel, String materialId, String materialFile);
}
