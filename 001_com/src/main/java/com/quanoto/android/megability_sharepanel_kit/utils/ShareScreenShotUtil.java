/*
 * Shows and removes a screenshot share fragment over an activity's content, and captures bitmaps
 * from views. The save path searches the view tree for a TextureView whose simple class name is
 * UnicornTextureView, grabs its frame, saves it through ShareBitmapUtil and reports a result code.
 * takeScreenShot and loadBitmapFromView instead capture an ordinary view, through its drawing
 * cache or by drawing it on a canvas.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import com.taobao.quatavio.util.ShareBitmapUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.widget.ShareScreenShotFragment;

public class ShareScreenShotUtil {
    /**
     * Tag shared by addShareMenu and removeShareMenu; removal finds the fragment by this tag, so
     * both must use the same value.
     */
    private static final String ShareScreenTag = "ShareScreenTag";
    private static Bitmap bitmap = null;
    /**
     * Codes passed to SaveResultListener.onResult: 1 on success, -1 when no bitmap was captured,
     * -2 when saving returned an empty path.
     */
    public static final int SUCCESS_CODE = 1;
    public static final int ERROR_CODE_TAKE_SCREEN = -1;//截屏失败
    public static final int ERROR_CODE_SAVE_BITMAP = -2;//保存图片失败

    /**
     * 显示截屏分享界面
     */
    public static void addShareMenu(FragmentActivity activity,String title,String content,SharePannelOpenParams params,IActionListener listener) {
        ShareScreenShotFragment screenShotFragment = ShareScreenShotFragment.newInstance(title,content,params);
        screenShotFragment.setShareActionListener(listener);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added over android.R.id.content, the activity's content root.
        // commitAllowingStateLoss lets this run even after state is saved, but the change is then
        // lost if the activity is restored.
        transaction.add(android.R.id.content, screenShotFragment, ShareScreenTag).commitAllowingStateLoss();
    }

    /**
     * Does nothing when the activity is null or no fragment with the tag is attached.
     */
    public static void removeShareMenu(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(ShareScreenTag);
            if (fragment != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Depth-first search in child order; the first matching TextureView found wins, and its
     * current frame is returned. A match needs both the simple class name and the TextureView
     * type, and the root view itself is never tested, only its descendants. A non-ViewGroup root
     * or a tree with no match gives null.
     */
    public static Bitmap findTargetViewBitmap(View view){
        if(view==null) return null;
        // 检查view是否是ViewGroup
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            // 遍历所有子视图
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child == null) continue;
                // 如果找到类名为目标的视图类型
                if ("UnicornTextureView".equals(child.getClass().getSimpleName()) && child instanceof TextureView) {
                    System.out.println("demouser UnicornTextureView found and returning bitmap.");
                    return takeTextureViewPhoto((TextureView) child);
                }

                // 如果子视图也是一个ViewGroup，递归调用findTargetViewBitmap函数
                if (child instanceof ViewGroup) {
                    // A null from a subtree only means there was no match there, so the loop moves
                    // on to the next sibling.
                    Bitmap bitmap = findTargetViewBitmap(child);
                    if (bitmap != null) {
                        return bitmap;  // 如果找到并返回bitmap，立即退出递归
                    }
                }
            }
        }
        return null;  // 如果没有找到目标视图，则返回null
    }

    private static Bitmap takeTextureViewPhoto(TextureView textureView) {
        // The frame is requested at the view's current width and height.
        return textureView.getBitmap(textureView.getWidth(), textureView.getHeight());
    }


    /**
     * Captures the target texture view, saves it to filePath, then reports exactly one result code
     * to mCallBack if one is given. For example, a tree without a matching view gives
     * ERROR_CODE_TAKE_SCREEN and skips saving. A capture whose save returns an empty path gives
     * ERROR_CODE_SAVE_BITMAP.
     */
    public static void takeScreenAndSave(Context context,View rootView, String filePath, SaveResultListener mCallBack) throws NoSuchFieldException, InterruptedException, IllegalAccessException {
        int resultCode = SUCCESS_CODE;
        System.out.println("demouser takeScreenAndSave");
        Bitmap bitmap = findTargetViewBitmap(rootView);
        System.out.println("demouser UnicornTextureView bitmap == null = " +(null==bitmap));
        if (bitmap == null) {
            resultCode = ERROR_CODE_TAKE_SCREEN;
        } else if(TextUtils.isEmpty(ShareBitmapUtil.saveBitmap(context,bitmap, filePath))){
              // 保存地址为空，返回错误码
            resultCode = ERROR_CODE_SAVE_BITMAP;
        }
        if (mCallBack != null) {
            mCallBack.onResult(resultCode);
        }
    }
    /**
     * Runs the same search as findTargetViewBitmap without saving; it does not draw ordinary
     * views, so it returns null when no matching TextureView exists.
     */
    public static Bitmap takeScreen(View view){
        return findTargetViewBitmap(view);
    }

    /**
     * Gets the image through the decorView window.
     *
     * @param view To get the view of the screen.
     * @return The screenshot of the bitmap.
     */
    public static Bitmap takeScreenShot(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap cache = view.getDrawingCache();
        Bitmap bitmap;
        // When no drawing cache could be built, the view is drawn directly by loadBitmapFromView
        // instead.
        if (cache != null) {
            bitmap = Bitmap.createBitmap(cache);
            view.setDrawingCacheEnabled(false);
        }else {
            bitmap = loadBitmapFromView(view);
        }

        return bitmap;
    }

    /**
     * Gets the screenshot of this decorView.
     * @param view To get the view of the screen.
     * @return The screenshot of the bitmap.
     */
    public static Bitmap loadBitmapFromView(View view) {
        // Sizes the bitmap from the layout params, not the measured size, so the params must hold
        // positive pixel values. MATCH_PARENT and WRAP_CONTENT are negative constants that make
        // createBitmap throw, which is caught and returns null.
        Bitmap screenshot = null;
        try {
            screenshot = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height
                    , Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            int width = view.getLayoutParams().width;
            int height = view.getLayoutParams().height;
            // layout places the view at the origin with the layout-param size before drawing,
            // which also changes the view's own bounds.
            view.layout(0, 0, width, height);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenshot;
    }


    /**
     * Receives one of SUCCESS_CODE, ERROR_CODE_TAKE_SCREEN or ERROR_CODE_SAVE_BITMAP from
     * takeScreenAndSave.
     */
    public interface SaveResultListener {
        void onResult(int resultCode);
    }


}
