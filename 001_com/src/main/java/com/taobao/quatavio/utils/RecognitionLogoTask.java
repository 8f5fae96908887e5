/*
 * Runs logo recognition on camera preview frames and shows the AR result on a transparent render
 * surface. A caller stores a frame with setData() and queues a pass with execute(); passes run one
 * at a time on a single worker, which crops and rotates the frame, recognizes it, and on the first
 * match posts the render update to the main thread. hideAndy() and repeatRecognition() reopen
 * recognition after a match or a timeout.
 */
package com.taobao.quatavio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.RealHuoYanActivity;
import com.taobao.quatavio.model.ArActivityManager;
import com.taobao.quatavio.ui.NormalArRender;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.rajawali3d.view.SurfaceView;

public class RecognitionLogoTask implements View.OnTouchListener,Runnable{

    private NormalArRender arRender;
    private RealHuoYanActivity realHuoYanActivity;
    private Camera camera;
    private byte[] bytes;
    private boolean isXNNInit;
    private ExecutorService threadPool;
    private boolean isBegin;

    /**
     * Counts recognition attempts; once it exceeds 200, each pass shows the timeout view instead,
     * until repeatRecognition() resets it.
     */
    private int recognitionCount = 0;

    public RecognitionLogoTask(RealHuoYanActivity context){
        realHuoYanActivity = context;
        // A single worker keeps passes serial, in the order they were queued.
        threadPool = Executors.newSingleThreadExecutor();
        rajwaliSurface = (SurfaceView) realHuoYanActivity.findViewById(R.id.rajwali_surface);
        rajwaliSurface.setTransparent(true);
        arRender = new NormalArRender(realHuoYanActivity);
        initRender(arRender);
        rajwaliSurface.bringToFront();
        rajwaliSurface.setOnTouchListener(this);

        isXNNInit = initXNN();
    }

    private SurfaceView rajwaliSurface;
    private boolean hasSetSurfaceRenderer;

    public void initRender(NormalArRender render) {
        // Guards so the renderer is attached to the surface at most once.
        if (!hasSetSurfaceRenderer && rajwaliSurface != null) {
            hasSetSurfaceRenderer = true;
            rajwaliSurface.setSurfaceRenderer(render);
        }
    }

    private boolean initXNN() {
        try {
            if (ArActivityManager.isInitSuccess()) {
                return XnnUtil.init(realHuoYanActivity, ArActivityManager
                    .getXnnModelPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setData(byte[] bytes,Camera camera){
        // The worker reads these fields when it runs, so a pass uses whatever frame was stored
        // last, not the one present when execute() was called.
        this.bytes = bytes;
        this.camera = camera;
    }

    public void execute(){
        threadPool.execute(this);
    }

    @Override
    public void run() {
        // Initialization is retried on every pass until it succeeds; until then passes return at
        // once.
        if (!isXNNInit) {
            isXNNInit = initXNN();
            if (!isXNNInit) {
                return;
            }
        }


        // Example: the count reaches 201 on the 201st attempt, so the 202nd and every later pass
        // only post the timeout view.
        if (recognitionCount > 200) {
            showOverTimeView();
        } else {
            isBegin = true;
            recognitionCount++;
            try {

                Bitmap bmpFrame = getFrameBitmap(bytes, camera);
                float confThreshold = ArActivityManager.getConfThreshold();
                String logo = XnnUtil.recoginzeLogo(realHuoYanActivity, bmpFrame, confThreshold);
                // The frame bitmap is not needed after recognition, so its pixel memory is
                // released right away.
                bmpFrame.recycle();
                if (logo == null) {
                    isBegin = false;
                    return;
                }

                //if recognize success skip this frame
                if (realHuoYanActivity.isRecognizeSuccess()) {
                    isBegin = false;
                    return;
                }

                ArActivityManager.isMatchSuccess(logo);
                // Marking success before posting makes later passes stop at the check above until
                // hideAndy() clears it.
                realHuoYanActivity.setRecognizeSuccess(true);
                addAndy();
                isBegin = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper so the worker can post view and render changes to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private void showOverTimeView(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                realHuoYanActivity.showOverTimeView();
            }
        });
    }


    public void repeatRecognition() {
        recognitionCount = 0;
    }

    private void addAndy() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                arRender.addAndy();
            }
        });

    }

    public void hideAndy() {
        try {
            // Clearing the flag first lets the next recognized logo trigger a new match.
            realHuoYanActivity.setRecognizeSuccess(false);
            arRender.removeAndy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap getFrameBitmap(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
        final int w = size.width;  //宽度
        final int h = size.height;
        // data must be an NV21 buffer of the current preview size.
        final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        float width = image.getWidth();
        float height = image.getHeight();
        // crop the centered square of the frame
        float left = 0, right, top = 0, bottom;
        // Example: a 1280x720 frame gives left 280, right 1000, top 0, bottom 720, a 720x720
        // square.
        if (width > height) {
            left = (width - height) / 2;
            right = left + height;
            bottom = height;
        } else {
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
        }


        image.compressToJpeg(new Rect((int) left, (int) top, (int) right, (int) bottom), 80, os);
        byte[] tmp = os.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);

        Matrix m = new Matrix();
        // The crop is square, so rotating it 90 degrees keeps its width and height.
        m.setRotate(90);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);

        return bmp;
    }

    public void destroyRender() {
        // shutdown() lets queued passes finish but rejects new ones.
        threadPool.shutdown();
        if (arRender != null) {
            try {
                arRender.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isBegin(){
        return isBegin;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press asks the renderer to pick the object under the touch; every event is still
            // handed to the activity, whose result is returned.
            arRender.getObjectAt(event.getX(), event.getY());
        }
        return realHuoYanActivity.onTouchEvent(event);
    }

}
