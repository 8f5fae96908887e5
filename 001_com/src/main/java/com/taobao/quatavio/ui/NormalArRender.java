/*
 * Plays a frame-by-frame image animation on a flat quad in a Rajawali scene with a transparent
 * background, then moves the user on to another screen when it ends. A caller requests the
 * animation with addAndy; the next onRender call on the render thread builds the quad and its
 * textures once, adds it to the scene, and each later frame swaps the material's texture for the
 * next one. When the last frame is reached, or rendering throws, openActivityPage posts to the
 * main thread to start RealHuoYanActivity, navigate to the action URL and finish the host
 * activity. The static flags isRun and isLoadAndy are shared with other classes through static
 * getters, and release clears them.
 */
package com.taobao.quatavio.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.RealHuoYanActivity;
import com.taobao.quatavio.model.ArActivityManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.BasePresenter;
import com.taobao.quatavio.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.PointLight;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.ScreenQuad;
import org.rajawali3d.renderer.Renderer;
import org.rajawali3d.scene.Scene;
import org.rajawali3d.util.ObjectColorPicker;
import org.rajawali3d.util.OnObjectPickedListener;

public class NormalArRender extends Renderer implements BasePresenter, OnObjectPickedListener {

    private Activity activity;
    /**
     * Static so getScene can return it without an instance; it holds the scene of whichever
     * renderer last ran createScene.
     */
    private static Scene mScene;
    private ATexture[] mTextures;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Material material;
    /**
     * Set true when loadAndy runs and false by release; other classes read it through isRun().
     */
    private static boolean isRun = true;
    /**
     * Becomes true once loadAndy has built the quad and lets onRender start stepping frames;
     * ScanAdsview reads it to choose its tap navigation, and onPause reads it to decide whether to
     * touch the music.
     */
    private static boolean isLoadAndy = false;

    public NormalArRender(Context context) {
        super(context);
        // The context is cast to Activity, so this renderer must be created with an Activity; it
        // is used for assets, views, intents and finishing.
        activity = (Activity)context;
    }

    public static Scene getScene() {
        return mScene;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initScene() {
        // Clearing the texture manager and the material's texture list drops textures from an
        // earlier scene before createScene adds the lights again.
        if(mTextureManager != null) {
            mTextureManager.reset();
        }

        if(material != null) {
            material.getTextureList().clear();
        }
        createScene();
        getCurrentCamera().enableLookAt();
        getCurrentCamera().setLookAt(0,0,0);
    }

    private void createScene() {
        // Stores the viewport rectangle and the current camera's view and projection matrices in
        // fields, with empty buffers for near and far positions.
        mViewport = new int[] { 0, 0, getViewportWidth(), getViewportHeight() };
        mNearPos4 = new double[4];
        mFarPos4 = new double[4];
        mNearPos = new Vector3();
        mFarPos = new Vector3();
        mNewObjPos = new Vector3();
        mViewMatrix = this.getCurrentCamera().getViewMatrix();
        mProjectionMatrix = this.getCurrentCamera().getProjectionMatrix();

        // Two lights of equal power sit one unit up on either side of the origin, at z -4 and z 4,
        // so the quad is lit from front and back.
        PointLight light = new PointLight();
        light.setPower(1.5f);
        light.setPosition(0, 1, -4);
        PointLight light2 = new PointLight();
        light2.setPower(1.5f);
        light2.setPosition(0, 1, 4);

        mScene = this.getCurrentScene();
        mScene.addLight(light);
        mScene.addLight(light2);
        mScene.setBackgroundColor(Color.TRANSPARENT);
    }
    private ArBottomView arBottomView;
    private ScreenQuad andyObj;
    private Object3D arrowObj;
    /**
     * Number of animation frames, equal to the number of entries in the assets animation folder.
     */
    private int   maxFrameCount;
    /**
     * Index of the frame currently attached to the material, from 0 to maxFrameCount - 1.
     */
    private int mFrameCount;
    private float screenWidth;
    private float screenHeight;
    /**
     * Guards openActivityPage so the handoff is posted once, however many frames or errors call
     * it.
     */
    private boolean isActionDone;
    /**
     * Builds the animated quad once on the render thread: it scales the quad from the surface
     * size, decodes one texture per frame and registers it with the texture manager, and attaches
     * a lit material starting on frame 0 with alpha blending. It then marks the model loaded and
     * posts the UI changes. onRender calls it only while andyObj is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadAndy() {
        isRun = true;

        mPicker = new ObjectColorPicker(this);
        mPicker.setOnObjectPickedListener(this);
        try {
            final String dir = null;
            andyObj = new ScreenQuad(1, 1);
            double scale = 0.5;
            // x is scaled by height over width times 0.5; for a 1080x1920 surface that gives
            // 1920/1080*0.5 ≈ 0.889, against 0.5 for y and z.
            andyObj.setScale((double) screenHeight/screenWidth * scale, scale, scale);
            try {
                // Loading frames from a directory is disabled; frames come from the assets
                boolean manula = false;
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inPurgeable = true;
                ops.inInputShareable = true;
                // A sample size of 2 decodes each frame at half width and half height, a quarter
                // of the pixels.
                ops.inSampleSize = 2;

                if(manula &&(new File(dir)).exists()
                        && (new File(dir)).listFiles().length > 0) {
                    maxFrameCount = (new File(dir)).listFiles().length;
                    if(mTextures == null) {
                        mTextures = new ATexture[maxFrameCount];
                    }
                    for (int i = 0; i < maxFrameCount; i++) {
                        String fileName = dir + "/image_"+i+".png";
                        Bitmap bitmap = BitmapFactory.decodeFile(fileName,ops);

                        if(bitmap == null) {
                            isErrorBitmap = true;
                        }
                        ATexture texture = new Texture("bm", bitmap);
                        texture.setMipmap(false);
                        texture.shouldRecycle(true);

                        mTextures[i] = mTextureManager.addTexture(texture);

                    }
                } else {
                    String path = "animation";
                    // The frame count comes from how many entries the animation folder lists, so
                    // each entry there must be a frame named image_<i>.png with i counting up from
                    // 0.
                    String[] list = activity.getAssets().list(path);

                    // decodeStream treats this Rect as an out-parameter for nine-patch padding, so
                    // it does not crop or limit the decoded size.
                    Rect rect = new Rect(0,0,800,800);

                    maxFrameCount = list.length;
                    // The array is allocated only when null, so a later load keeps the size from
                    // the first one.
                    if(mTextures == null) {
                        mTextures = new ATexture[maxFrameCount];

                    }
                    for (int i = 0; i < maxFrameCount; i++) {
                        String fileName = "animation/image_"+i+".png";

                        Bitmap bitmap = getAssetsBitmap(fileName,rect,ops);
                        if(bitmap == null) {
                            isErrorBitmap = true;
                            LogUtil.logI("error","error bitmap");
                        }
                        ATexture texture = new Texture("bm", bitmap);
                        texture.setMipmap(false);
                        texture.shouldRecycle(true);
                         // The reference returned by the texture manager is what onRender later
                         // removes from and adds to the material.
                         mTextures[i] = mTextureManager.addTexture(texture);
                    }
                }


                material = new Material();
                material.enableLighting(true);
                material.setDiffuseMethod(new DiffuseMethod.Lambert());

                // Only frame 0 is attached at first; onRender replaces it one frame at a time.
                material.addTexture(mTextures[0]);
            }catch (Exception e) {

                e.printStackTrace();
            }


            // A colour influence of 0 leaves the quad's colour to the texture alone.
            material.setColorInfluence(0.0f);
            andyObj.setMaterial(material);
            andyObj.setTransparent(true);

            // Standard alpha blending lets the transparent pixels of each PNG show what is behind
            // the quad.
            andyObj.setBlendFunc(
                    GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA);

            isLoadAndy = true;
            showArModelEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes one asset image with the given options; it returns null if opening or decoding
     * throws, and decodeStream may itself return null for data it cannot read.
     */
    public Bitmap getAssetsBitmap(String fileName,Rect rect,BitmapFactory.Options ops ){
        Bitmap image = null;
        InputStream is ;
        try {
            is = activity.getResources().getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is,rect,ops);
        } catch (Exception e) {
            e.printStackTrace();
            return image;
        }
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void addAndy(){
        // Only sets a flag; the load, or the re-show of an existing quad, happens on the next
        // onRender call so that GL work stays on the render thread.
        isShouldLoadAndy = true;
    }

    /**
     * Hides the quad and stops frame stepping while keeping its textures, so a later addAndy shows
     * the same quad instead of building it again.
     */
    public void removeAndy() {
        if(andyObj!= null) {
            andyObj.setVisible(false);
            isLoadOver = false;
        }
    }
    /**
     * Both flags are volatile because callers set them from outside the render thread while
     * onRender reads them on it.
     */
    private volatile boolean isLoadOver = false;

    private volatile boolean isShouldLoadAndy = false;

    /**
     * Runs once per frame on the render thread: it first handles a pending load request, then
     * advances the animation by one texture, then sleeps 60 ms, which limits it to about 16 frames
     * per second and so sets the animation speed.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onRender(long ellapsedRealtime, double deltaTime) {
        try {
            super.onRender(ellapsedRealtime, deltaTime);
            if(isShouldLoadAndy) {
                if(andyObj == null) {
                    loadAndy();
                    mFrameCount = 0;
                    getCurrentScene().addChild(andyObj);

                }else {
                    andyObj.setVisible(true);
                    mFrameCount = 0;
                }

                isLoadOver = true;
                isShouldLoadAndy = false;

            }

            if(isLoadOver &&isLoadAndy && material != null) {
                // Stepping runs only while mFrameCount < maxFrameCount - 1; with 30 frames it goes
                // 0, 1, … 29, stops on the last, and reaching 29 triggers the handoff. With a
                // single frame nothing steps and no handoff is made here.
                if(mFrameCount < maxFrameCount -1) {
                    material.getTextureList().remove(mTextures[mFrameCount]);
                    mFrameCount++;
                    material.getTextureList().add(mTextures[mFrameCount]);

                    if(mFrameCount == maxFrameCount -1) {
                        openActivityPage();
                    }
                }

            }

            TimeUnit.MILLISECONDS.sleep(60);
        } catch (Exception e) {
            LogUtil.logI("render error","render error msg");
            e.printStackTrace();
            // Any exception in a frame also triggers the handoff, still limited to once by
            // isActionDone.
            openActivityPage();
        }
    }


    private boolean isErrorBitmap;

    /**
     * The work is posted to the main thread because it starts and finishes activities;
     * isActionDone is set on the calling thread right after posting, so calls from later frames
     * are ignored.
     */
    private void openActivityPage() {
        if(!isActionDone) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, RealHuoYanActivity.class);
                    Intent fromIntent = activity.getIntent();

                    // Extras from the intent that opened this screen are passed on to the new
                    // activity.
                    if (fromIntent.getExtras() != null) {
                        intent.putExtras(fromIntent.getExtras());
                    }
                    activity.startActivity(intent);
                    // Zero animation resources make the switch without a transition, then the
                    // action URL from ArActivityManager is opened and the host activity finishes.
                    activity.overridePendingTransition(0, 0);
                    String actionUrl = ArActivityManager.getActionUrl();
                    NavUtil.startWithUrl(activity, actionUrl);
                    activity.finish();

                }
            });


            isActionDone = true;
        }

    }

    /**
     * Posted to the main thread because it creates a view and hides the overlay, state image and
     * state text views once the model is ready.
     */
    private void showArModelEvent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                arBottomView = new ArBottomView(activity);
                arBottomView.controllMusic();



                activity.findViewById(R.id.arOvlayView).setVisibility(View.GONE);
                activity.findViewById(R.id.stateImageLayout).setVisibility(View.GONE);
                activity.findViewById(R.id.stateTextLayout).setVisibility(View.GONE);


            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music is touched only after the model has loaded, the same state in which
        // showArModelEvent made its controllMusic call.
        if(isIsLoadAndy()) {
            if(arBottomView != null) {
                arBottomView.controllMusic();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        try {
            super.onRenderSurfaceSizeChanged(gl, width, height);
            // The stored size feeds the quad's x scale when loadAndy first runs.
            screenWidth = width;
            screenHeight = height;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRenderSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        super.onRenderSurfaceDestroyed(surfaceTexture);
    }

    private ObjectColorPicker mPicker;


    /**
     * Picking works only after loadAndy has created the picker; before that the call does nothing.
     */
    public void getObjectAt(float x, float y)
    {
        if(this.mPicker != null) {
            this.mPicker.getObjectAt(x, y);
        }
    }

    public void stopMovingSelectedObject()
    {
        mIsCubePick = false;
    }

    private double mRotateAngle;
    private float mPlaneY = -2.2f;
    private int[] mViewport;
    private Matrix4 mViewMatrix, mProjectionMatrix;
    private double[] mFarPos4, mNearPos4;
    private Vector3 mNearPos, mFarPos, mNewObjPos;

    private double mDistance;
    private double mLastX = 0;
    private boolean mIsCubePick = false;

    private double lastDegree = -1000;

    @Override
    public void onObjectPicked(@NonNull Object3D object) {

    }

    @Override
    public void onNoObjectPicked() {
    }

    public static boolean isRun() {
        return isRun;
    }


    /**
     * Clears the static flags so isRun() and isIsLoadAndy() report false to other classes, and
     * releases the bottom view; the quad and its textures stay in the scene.
     */
    public void release() {
        isRun = false;
        isLoadAndy = false;
        if(arBottomView !=null) {
            arBottomView.release();
        }
    }


    public static boolean isIsLoadAndy() {
        return isLoadAndy;
    }

    public static void setIsLoadAndy(boolean isLoadAndy) {
        NormalArRender.isLoadAndy = isLoadAndy;
    }
}
