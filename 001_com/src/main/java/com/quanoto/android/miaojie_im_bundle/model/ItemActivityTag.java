package com.quanoto.android.miaojie_im_bundle.model;

/** The marketing activity an item takes part in; in preheat the activity price is shown. */
public class ItemActivityTag {
    private boolean inPreheat;

    public boolean isInPreheat() {
        return inPreheat;
    }

    public void setInPreheat(boolean inPreheat) {
        this.inPreheat = inPreheat;
    }
}
