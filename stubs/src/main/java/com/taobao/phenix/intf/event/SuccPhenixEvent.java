/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

/** An image was loaded: the drawable, and whether it came at once (from the memory cache). */
public class SuccPhenixEvent extends PhenixEvent {
    private BitmapDrawable drawable;
    private boolean immediate;
    private boolean intermediate;

    public SuccPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    /** Whether the image came from the memory cache, before the request returned. */
    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** Whether this is a low-quality image shown before the real one (never here). */
    public boolean isIntermediate() {
        return intermediate;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }
    public boolean isFromDisk() { return false; }
}
