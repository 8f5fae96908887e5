/*
 * Sets up the video edit screen around one shared Project: create() binds the session to video
 * editing, builds a compositing player on the activity's TextureView, then hands a
 * MediaEditorManager to the module manager and registers three plugins on it. The four page
 * lifecycle methods forward to the player. destroy() closes the player, the editor manager and the
 * session in that order. applyAspectRatio() sizes the preview container from the project size, the
 * screen size and mOrientation, and runs again on orientation updates and whenever the compositor
 * reports a new video size.
 */
package com.taobao.taopai.container.edit;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.container.edit.module.EditorModuleManagerV2;
import com.taobao.taopai.container.plugin.imp.editPlugin.VECallActivityPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.VEContainerColorPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.VEModulePlugin;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.taopai.util.MathUtil;
import com.taobao.tixel.api.media.CompositingPlayer;

/**
 * 编辑容器
 */
public class BaseEditorContainerV2 {

    /**
     * The project is fetched from this client on every layout pass, so later changes to the
     * project's size are picked up.
     */
    protected final SessionClient mSessionClient;

    protected final TaopaiParams mTaopaoParameters;
    /**
     * Handed to the call-activity plugin in create() and set to null in destroy().
     */
    protected ActivityCallback mActivityCallback;
    private FrameLayout mContainerLayout;
    private MediaEditorManager mMediaEditorManager;
    private CompositingPlayerWrap mCompositingPlayer;
    /**
     * Starts as portrait and only updateOrientation changes it; applyAspectRatio reads it to
     * choose the preview width and left margin.
     */
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    protected final EditorModuleManagerV2 mModuleManager;
    private View mContainView;
    protected AspectRatioBinding mBindingAspectRatio;
    private final FragmentManager mFragmentManager;
    private final SessionBootstrap mSessionBootstrap;
    private Activity mActivity;
    private View mPreviewContainerView;
    /**
     * Wraps the TextureView; it stays null until initSessison runs, and applyAspectRatio skips the
     * fixed-size call while it is null.
     */
    private SurfaceHolder surfaceHolder;

    public interface ActivityCallback {

        void gotoMergeActivity();

        void finish();

        void openSelectCover();
    }

    /**
     * Pushes the params into the CustomManager singleton before the module manager is built, so
     * they are set for the container's whole life; destroy() later calls destroyCustomizer on the
     * same singleton.
     */
    public BaseEditorContainerV2(Activity activity, FragmentManager fragmentManager,
                                 SessionClient sessionClient, TaopaiParams taopaoParameters,
                                 SessionBootstrap sessionBootstrap, ActivityCallback activityCallback) {
        this.mActivityCallback = activityCallback;
        this.mSessionClient = sessionClient;
        this.mTaopaoParameters = taopaoParameters;
        this.mSessionBootstrap = sessionBootstrap;
        this.mFragmentManager = fragmentManager;
        mActivity = activity;

        CustomManager.getInstance().setTaopaiParameters(mTaopaoParameters);
        mModuleManager = new EditorModuleManagerV2(mFragmentManager, mActivity);
    }


    /**
     * Must run before anything reads mCompositingPlayer or mBindingAspectRatio. The aspect ratio
     * is applied before the project is set on the player, so the surface already has the project's
     * fixed size when the player gets it.
     */
    private void initSessison() {
        mSessionClient.setSubMission(SubMission.VIDEOEDIT);
        Project project = mSessionClient.getProject();
        mPreviewContainerView = mActivity.findViewById(R.id.ly_taopai_preview_overlay_container);
        mBindingAspectRatio = new AspectRatioBinding(mPreviewContainerView);
        TextureView textureView = mActivity.findViewById(R.id.taopai_share_surface);
        this.surfaceHolder = new TextureViewSurfaceHolder(textureView);
        CompositingPlayer compositingPlayer = mSessionBootstrap.createPlayer(mSessionClient, this.surfaceHolder);
        mCompositingPlayer = new CompositingPlayerWrap(compositingPlayer);

        applyAspectRatio();

        mCompositingPlayer.getPlayer().setProject(project);

    }

    /**
     * initSessison runs first because the video supply built below wraps the player it creates. A
     * second call would build a new player and a new editor manager and replace the references
     * held here.
     */
    public final void create() {

        initSessison();

        mContainerLayout = mActivity.findViewById(R.id.edit_container);

        final DefaultVideoSupply supply = new DefaultVideoSupply(mCompositingPlayer);
        final CompositorContext context = new CompositorContext();
        context.setSupply(supply);
        // Re-lays the preview each time the compositor reports a new video size, using the
        // project's current width and height.
        context.setVideoSizeChangedCallback(() -> {
            applyAspectRatio();
        });

        mMediaEditorManager = new MediaEditorManager(
                mSessionClient, mSessionClient.getProject(), context);

        //设置编辑主入口
        mModuleManager.setMediaEditManager(mMediaEditorManager, mTaopaoParameters);
        // The hub is set up only after the edit manager has been handed over, and the plugins are
        // registered on the manager after that.
        mModuleManager.initHub();

        //注册容器背景颜色接口
        VEContainerColorPlugin vEContainerPlugin = new VEContainerColorPlugin(mContainerLayout);
        mMediaEditorManager.registerPlugin(vEContainerPlugin);

        //注册模块切换的接口
        VEModulePlugin veModulePlugin = new VEModulePlugin(mModuleManager);
        mMediaEditorManager.registerPlugin(veModulePlugin);

        //注册 preview gotoMergeActivity的接口
        VECallActivityPlugin callActivityPlugin = new VECallActivityPlugin(mActivityCallback);
        mMediaEditorManager.registerPlugin(callActivityPlugin);

    }

    /**
     * Each step is guarded, so this can run even if create() never did; mModuleManager is built in
     * the constructor and needs no check.
     */
    public final void destroy() {

        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().close();
        }

        if (mMediaEditorManager != null) {
            mMediaEditorManager.destroy();
        }

        if (mSessionClient != null) {
            mSessionClient.close();
        }

        mActivityCallback = null;
        mModuleManager.destroy();
        CustomManager.getInstance().destroyCustomizer();
    }

    /**
     * Inflates the layout once with no parent and caches it, so later calls return the same view.
     */
    public final View getContainView() {
        if (mContainView == null) {
            mContainView = LayoutInflater.from(mActivity).inflate(R.layout.ly_edit_container, null);
        }
        return mContainView;
    }

    /**
     * This hook and the other three page hooks do nothing until create() has built the player.
     */
    public final void pause() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPagePause();
        }
    }

    public final void resume() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageResume();
        }
    }

    public final void start() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageStart();
        }
    }

    public final void stop() {
        if (mCompositingPlayer != null) {
            mCompositingPlayer.getPlayer().onPageStop();
        }
    }

    /**
     * Sets the surface buffer to the project's pixel size, then sizes and places the preview
     * container. It relies on create() having set mBindingAspectRatio.
     */
    private void applyAspectRatio() {
        Project project = mSessionClient.getProject();

        if (null != surfaceHolder) {
            surfaceHolder.setFixedSize(project.getWidth(), project.getHeight());
        }


        float aspectRatio = ProjectCompat.getAspectRatio(project);
        View view = mBindingAspectRatio.getView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        int screenHeight = ScreenUtils.getScreenHeight(mActivity);
        float screenRatio = (float) (screenWidth) / screenHeight;
        // Compares the screen ratio exactly against a fixed float constant, and requires a project
        // narrower than it is tall (ratio below 1).
        boolean isCornerPhone = screenRatio == 0.88709676f && aspectRatio < 1;
        // Example: a landscape 1920x1080 screen gives width 1080*9/16 = 607 by integer division,
        // and leftMargin (1920-607)/2 = 656. An orientation other than these two leaves width and
        // leftMargin as they were.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE || isCornerPhone) {
            //宽度按屏幕高度的 9：16 计算，水平居中
            params.width = (screenHeight * 9) / 16;
            params.leftMargin = (screenWidth - params.width) / 2;
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //宽度铺满屏幕
            params.width = screenWidth;
            params.leftMargin = 0;
        }
        // A ratio above 1 is wider than tall, for example 16:9 at about 1.78; a ratio of exactly 1
        // is square.
        if (aspectRatio > 1) {
            //16：9  距顶部留白
            params.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_16_9_margin_top);
            mBindingAspectRatio.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        } else if (aspectRatio == 1) {
            //1：1  距顶部留白
            params.topMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_1_1_margin_top);
            mBindingAspectRatio.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        } else {
            // Tolerant float match for 3:4 (0.75) and 9:16 (0.5625). This branch leaves topMargin
            // at the value the params already held.
            if (MathUtil.isFloatEqual(aspectRatio, 0.75f) || MathUtil.isFloatEqual(aspectRatio, 0.5625f)) {
                //3：4 / 9：16  居顶
                mBindingAspectRatio.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else {
                //距顶部0dp
                params.topMargin = 0;
                mBindingAspectRatio.setGravity(Gravity.CENTER);
            }

        }
        view.setLayoutParams(params);
        mBindingAspectRatio.setAspectRatio(aspectRatio);
    }

    /**
     * Stores the new orientation and re-lays the preview at once.
     */
    public void updateOrientation(int orientation) {
        mOrientation = orientation;
        applyAspectRatio();
    }

}
