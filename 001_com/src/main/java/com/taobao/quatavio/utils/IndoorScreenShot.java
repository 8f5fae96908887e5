/*
 * Captures one rendered frame of an IndoorMapView into a Bitmap. It uses reflection to swap the
 * view's private mHolder for a SurfaceHolder that forwards to the saved real holder. While
 * useFilter is set, lockCanvas gives the renderer a Canvas over a new Bitmap instead of the
 * surface. The matching unlockCanvasAndPost then sends that Bitmap to the caller's Handler as
 * Message.obj and clears useFilter, so each request yields one frame. The constructor runs
 * initial; getIndoorMapShot then raises the flag and asks the map to redraw.
 */
package com.taobao.quatavio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;

import java.lang.reflect.Field;

public class IndoorScreenShot {
    private SurfaceHolder savedHolder;
    private Field field;
    public Bitmap bitmap;
    private IndoorMapView view;
    private Handler handler;

    /**
     * Every method except the two lockCanvas overloads and unlockCanvasAndPost passes straight
     * through to savedHolder.
     */
    SurfaceHolder holder = new SurfaceHolder() {
        @Override
        public void addCallback(Callback callback) {
            savedHolder.addCallback(callback);

        }

        @Override
        public void removeCallback(Callback callback) {
            savedHolder.removeCallback(callback);
        }

        @Override
        public boolean isCreating() {
            return savedHolder.isCreating();
        }

        @Override
        public void setType(int type) {
            savedHolder.setType(type);
        }

        @Override
        public void setFixedSize(int width, int height) {
            savedHolder.setFixedSize(width, height);
        }

        @Override
        public void setSizeFromLayout() {
            savedHolder.setSizeFromLayout();
        }

        @Override
        public void setFormat(int format) {
            savedHolder.setFormat(format);
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            savedHolder.setKeepScreenOn(screenOn);
        }

        @Override
        public Canvas lockCanvas() {
            if (useFilter) {
                enterLockCanvas = true;
                // Each filtered lock makes a new bitmap at the view's current size and replaces
                // the public bitmap field.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
                return new Canvas(bitmap);
            } else {
                // Marks that a real surface canvas is out, so that the unlock posts it back to the
                // surface.
                holdCanvas = true;
                return savedHolder.lockCanvas();
            }
        }

        @Override
        public Canvas lockCanvas(Rect rect) {
            if (useFilter) {
                enterLockCanvas = true;
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
                return new Canvas(bitmap);
            } else {
                holdCanvas = true;
                return savedHolder.lockCanvas(rect);
            }
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            if (!enterLockCanvas) {
                holdCanvas = false;
                savedHolder.unlockCanvasAndPost(canvas);
            } else {
                // Takes the same lock as getIndoorMapShot, so raising the flag and requesting the
                // redraw there cannot interleave with this choice.
                synchronized (object) {
                    // If a real canvas is still held, it goes back to the surface. Otherwise the
                    // bitmap frame is delivered, and filtering stops.
                    if (holdCanvas) {
                        holdCanvas = false;
                        savedHolder.unlockCanvasAndPost(canvas);
                    } else {
                        useFilter = false;
                        Message msg = new Message();
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }

                }
                enterLockCanvas = false;
            }

        }

        @Override
        public Rect getSurfaceFrame() {
            return savedHolder.getSurfaceFrame();
        }

        @Override
        public Surface getSurface() {
            return savedHolder.getSurface();
        }
    };

    private boolean enterLockCanvas = false;

    private Object object = new Object();
    private boolean useFilter = false;

    private boolean holdCanvas = false;

    public IndoorScreenShot(IndoorMapView indoorMapView) {
        initial(indoorMapView);
    }

    /**
     * Returns false if the field is missing or inaccessible; the view then keeps its own holder,
     * and savedHolder stays unset.
     */
    public boolean initial(IndoorMapView indoorMapView) {
        try {
            field = IndoorMapView.class.getDeclaredField("mHolder");
            field.setAccessible(true);
            savedHolder = (SurfaceHolder) field.get(indoorMapView);
            field.set(indoorMapView, holder);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * view and handler are stored before the flag is raised, because the filtered lockCanvas reads
     * view and the unlock reads handler.
     */
    public void getIndoorMapShot(IndoorMapView indoorMapView, Handler handler) {
        this.view = indoorMapView;
        this.handler = handler;
        synchronized (object) {
            useFilter = true;
            indoorMapView.refreshIndoorMap();
        }


    }
}
