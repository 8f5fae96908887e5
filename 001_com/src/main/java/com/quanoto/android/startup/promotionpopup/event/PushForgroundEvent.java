/*
 * Serializable wrapper pairing a PushModel with a pending-video flag; both fields are public and
 * can be changed after construction.
 */
package com.quanoto.android.startup.promotionpopup.event;

import com.taobao.quatavio.agoo.PushModel;

import java.io.Serializable;

public class PushForgroundEvent implements Serializable {

    public PushModel model;
    public boolean isPendingVideo;

    /**
     * Leaves isPendingVideo at its default of false.
     */
    public PushForgroundEvent(PushModel model){
        this.model = model;
    }

    public PushForgroundEvent(PushModel model, boolean isPendingVideo) {
        this.isPendingVideo = isPendingVideo;
        this.model = model;
    }
}
