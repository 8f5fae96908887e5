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

    private String memCacheKey4Intermediate;

    /** Whether the drawable came from the memory cache (the immediate answer). */
    public boolean isFromMCache() {
        return immediate;
    }

    /** The memory-cache key an intermediate image is kept under (the placeholder's url), or null. */
    public String getMemCacheKey4Intermediate() {
        return memCacheKey4Intermediate;
    }

    public void setMemCacheKey4Intermediate(String key) {
        memCacheKey4Intermediate = key;
    }

    /** Whether an intermediate image is to be kept in the memory cache: when it has a key of its own. */
    public boolean isMemCacheIntermediate() {
        return memCacheKey4Intermediate != null;
    }
}
