/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.structure.view;

import android.content.Context;

import com.alibaba.android.imagecompat.AliImageView;
import com.tmall.wireless.tangram.Tangram;

/** A cell that shows the image at its "imgUrl", loaded through the image loader given at set-up. */
public class SimpleImgView extends AliImageView {

    public SimpleImgView(Context context) {
        super(context);
    }
}
