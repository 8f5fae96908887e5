/*
 * Serves image requests by url. A null or empty url fails at once. Otherwise Phenix fetches the
 * url and passes the success or failure event on to the listener, with the url naming the failed
 * request.
 */
package com.taobao.quatavio.utils;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import io.unicorn.plugin.image.ExternalAdapterImage;

/**
 * The image provider that the Unicorn pages use (see UnicornView): loads each image through
 * Phenix, the app's image loader.
 */
public class AlicdnImageProvider implements ExternalAdapterImage.ImageProvider {

    @Override
    public void loadImage(final String url, int width, int height, final ExternalAdapterImage.ImageListener listener) {
        // The listener may be null; each call to it is guarded, so the request then runs without
        // telling anyone.
        if (url == null || url.length() == 0) {
            if (listener != null) {
                listener.onFailed(url);
            }
            return;
        }
        Phenix.instance().load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (listener != null) {
                            // A success event without a drawable is reported as a failure, so on
                            // this path the listener gets either a drawable or a failure.
                            if (event.getDrawable() != null) {
                                listener.onLoaded(event.getDrawable());
                            } else {
                                listener.onFailed(url);
                            }
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        if (listener != null) {
                            listener.onFailed(url);
                        }
                        return true;
                    }
                })
                .fetch();
    }
}
