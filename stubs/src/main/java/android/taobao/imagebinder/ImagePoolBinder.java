/* Stand-in for the image binder SDK (android.taobao.imagebinder.*): loads with the Phenix stand-in. See README. */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.Drawable;

/** An {@link ImageBinder} for one screen (its name), loading with the Phenix stand-in. */
public class ImagePoolBinder extends ImageBinder {
    private final String name;
    private int delayTime;
    private boolean showProgress;

    public ImagePoolBinder(String name, Application application, int priority, int type) {
        this.name = name;
    }

    /** A binder that would animate bound images (the animation and progress drawable are kept). */
    public ImagePoolBinder(int animRes, Drawable progress, Application application, int priority, int type) {
        this.name = String.valueOf(animRes);
    }

    /** Delay before a bound image shows (kept; images show as they arrive). */
    public void setDelayTime(int ms) {
        delayTime = ms;
    }

    public void showProgress(boolean show) {
        showProgress = show;
    }
}
