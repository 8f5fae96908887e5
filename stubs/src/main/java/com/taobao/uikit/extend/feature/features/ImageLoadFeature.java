/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.extend.feature.features;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.feature.features.AbsFeature;

/**
 * Loads the image of a URL into its image view with the Phenix stand-in. While paused, a new URL
 * waits and loads on resume.
 */
public class ImageLoadFeature extends AbsFeature<ImageView> {
    private String url;
    private PhenixOptions options;
    private int placeholderResId;
    private int errorResId;
    private Drawable placeholderForeground;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private PhenixTicket ticket;
    private boolean paused;
    private boolean pending;

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String url, PhenixOptions options) {
        this.url = url;
        this.options = options;
        if (paused) {
            pending = true;
        } else {
            load();
        }
    }

    public void setPlaceHoldImageResId(int resId) {
        placeholderResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        placeholderForeground = drawable;
    }

    public void succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
    }

    public void failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (pending) {
            pending = false;
            load();
        }
    }

    private void load() {
        ImageView view = getHost();
        if (view == null) {
            return;
        }
        if (ticket != null) {
            ticket.cancel();
        }
        if (url == null || url.isEmpty()) {
            ticket = null;
            view.setImageDrawable(placeholderForeground);
            return;
        }
        PhenixCreator creator = Phenix.instance().with(view.getContext()).load(url);
        if (placeholderForeground != null) {
            creator.placeholder(placeholderForeground);
        } else if (placeholderResId != 0) {
            creator.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            creator.error(errorResId);
        }
        if (options != null && options.bitmapProcessors != null) {
            creator.bitmapProcessors(options.bitmapProcessors);
        }
        ticket = creator.succListener(succListener).failListener(failListener).into(view);
    }
}
