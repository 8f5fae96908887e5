/* Stand-in for the image binder SDK (android.taobao.imagebinder.*): loads with the Phenix stand-in. See README. */
package android.taobao.imagebinder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Binds images of URLs to views, loading them with the Phenix stand-in: an image view gets the
 * image, another view gets it as background, unless the listener takes it.
 */
public abstract class ImageBinder {
    /** Told when an image is bound; true means the listener put the image in place itself. */
    public interface ImageBinderListener {
        boolean onImageBind(String imgUrl, boolean isRealTime, Drawable drawable, View target);

        boolean onProgressBind(String imgUrl, Drawable drawable, View target);
    }

    private ImageBinderListener listener;
    private boolean paused;

    public void setImageBinderListener(ImageBinderListener listener) {
        this.listener = listener;
    }

    /** Loads the image of the URL into the view. */
    @SuppressWarnings("deprecation")
    public boolean setImageDrawable(final String url, final View target) {
        if (url == null || target == null || paused) {
            return false;
        }
        Phenix.instance().with(target.getContext()).load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                Drawable d = event.getDrawable();
                if (listener != null && listener.onImageBind(url, !event.isImmediate(), d, target)) {
                    return true;
                }
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageDrawable(d);
                } else {
                    target.setBackgroundDrawable(d);
                }
                return true;
            }
        }).fetch();
        return true;
    }

    /** Until {@link #resumeDownload()}, loads asked for are dropped. */
    public void pauseDownload() {
        paused = true;
    }

    public void resumeDownload() {
        paused = false;
    }

    public void destroy() {
        listener = null;
    }
}
