/* Stand-in for the shooting SDK's photo-draft contracts (com.taobao.taopai.business.draft.delegate, a package the first commit lacks). See README. */
package com.taobao.taopai.business.draft.delegate;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

/**
 * The editor that a restored photo draft is applied to, photo by photo (index).
 */
public interface IDraftWorker {

    void restoreGraffiti(int index, DrawingTrack drawings);

    void restorePasters(int index, List<PasterTrack> pasterTracks);

    void restorePhoto(int index, String photo);

    void restoreCrop(int index, Matrix glUVMat, RectF cropRect);

    void restoreFilter(int index, FilterRes1 filterRes);

    void restoreTag(int index, List<Tag> tagList);

    void restoreMosaic(int index, DrawingTrack drawings);
}
