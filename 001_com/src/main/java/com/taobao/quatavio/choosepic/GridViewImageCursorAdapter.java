/*
 * Backs the picture grid of an image picker with a media-store cursor: newView inflates a square
 * cell sized to a third of the usable screen width, and bindView loads each row's image and wires
 * its check button and image click. Selection lives in a map from the path's hash code (widened to
 * long) to an ImageItem, plus a LinkedHashSet that records pick order. Both collections are the
 * caller's own objects, so every add and remove made here is seen by the caller. Clicks add
 * entries through selectImage, which enforces maxSelect, while addAll does not. In single-select
 * mode an image click returns the ImageItem to the hosting Activity and finishes it.
 */
package com.taobao.quatavio.choosepic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class GridViewImageCursorAdapter extends CursorAdapter {
    /**
     * Keyed by (long) imagePath.hashCode(), not by the media-store _ID; bind, deselect and
     * selectImage all compute that same key, so new code must use it too.
     */
    private final HashMap<Long, ImageItem> selectMap;
    /**
     * Holds the same keys as selectMap in the order they were first picked; adding a key that is
     * already present leaves it in its old place.
     */
    private LinkedHashSet <Long> imageSortId;

    /**
     * Empties the caller's map and set but neither calls onSelectedChange nor redraws rows, so
     * visible check marks change only on the next bind.
     */
    public void clearSelect() {
        selectMap.clear();
        imageSortId.clear();
    }

    public int size() {
        return selectMap.size();
    }

    public interface OnSelectedChange {
        void onSelectedChange();
    }

    /**
     * Called after each select or deselect made by a click; addAll and clearSelect do not call it.
     */
    private OnSelectedChange onSelectedChange;

    public void setOnSelectedChange(OnSelectedChange onSelectedChange) {
        this.onSelectedChange = onSelectedChange;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param cursor  数据集游标
     * @param maxSelect how many images may be selected at most
     */
    public GridViewImageCursorAdapter(Context context,
                                      Cursor cursor, int maxSelect,
                                      HashMap<Long, ImageItem> maps, LinkedHashSet <Long> sortId, boolean isSupporMultipleSelect) {
        // autoRequery true asks CursorAdapter to requery whenever the cursor's content changes.
        super(context, cursor, true);

        /**　设置选中的集合　*/
        this.selectMap = maps;
        // References are kept, not copied, so the caller's map and set are changed in place.
        this.imageSortId = sortId;
        this.isSupporMultipleSelect = isSupporMultipleSelect;
        this.maxSelect = maxSelect;

        /**　根据屏幕宽度来计算图片的宽高　*/
        size = (UIUtils.getScreenWidth(context) - UIUtils.dip2px(context, 26)) / 3;
    }

    /**　每项图片的宽高　*/
    private int size;

    /** Most images that may be selected. */
    private final int maxSelect;

    /**
     * 创建视图
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View convertView = LayoutInflater.from(context).inflate(R.layout.choose_pic_grid_item, parent, false);
        Holder holder = new Holder();
        holder.iv = (ImageView) convertView.findViewById(R.id.id_item_image);

        // Forces the image into a square of size px, which the constructor computes as (screen
        // width minus dip2px(26)) / 3; for example, 1080 and 78 give (1080 - 78) / 3 = 334 px per
        // cell.
        ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        holder.iv.setLayoutParams(layoutParams);

        holder.ibtn = (ImageButton) convertView.findViewById(R.id.id_item_select);
        // In single-select mode the check button is hidden, so only the image click can select.
        holder.ibtn.setVisibility(isSupporMultipleSelect ? View.VISIBLE : View.GONE);
        convertView.setTag(holder);

        return convertView;
    }

    /**　是否支持选择多张图片　*/
    private boolean isSupporMultipleSelect;

    /**
     * This does not apply the maxSelect check, so size() can go above it. Keys join the order
     * set in HashMap iteration order, which is not defined.
     */
    public void addAll(HashMap<Long, ImageItem> maps) {
        // Null is ignored.
        if (null != maps) {
            imageSortId.addAll(maps.keySet());
            selectMap.putAll(maps);
        }
    }

    /**
     * 绑定视图
     */
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {

        /**　从数据游标中提取数据　*/
        final String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        // Second display fallback: a .jpg named by the MD5 of the original path, inside a streets
        // folder on external storage.
        final String zoomPath = Environment.getExternalStorageDirectory() + "/streets/" + IOUtil.getMd5(imagePath) + ".jpg";
        // The media-store ID is used only to look up the system thumbnail; selection uses the path
        // hash instead.
        final long imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        final String thumbPath = AlbumHelper.getHelper().getThumbnailPath(context, imageId);

        /**　获取holder对象　*/
        final Holder holder = (Holder) view.getTag();
        // Rows are recycled, so the placeholder clears the previous row's picture before the new
        // one loads.
        holder.iv.setImageResource(R.drawable.pictures_no);

        int index = cursor.getPosition();

        // 是否被选中了
        if (!selectMap.containsKey((long) imagePath.hashCode())) {
            // Check state is read from the map on every bind, since the button may last have shown
            // another row.
            holder.ibtn.setImageResource(R.drawable.compose_guide_check_box_default);
        } else {
            holder.ibtn.setImageResource(R.drawable.pictures_selected);
        }

        /**
         *　选中按钮被点击事件
         */
        holder.ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind so they capture this row's path and
                // holder. A click on a selected item removes it from both collections, which frees
                // a slot under maxSelect.
                if (selectMap.containsKey((long) imagePath.hashCode())) {
                    selectMap.remove((long) imagePath.hashCode());
                    imageSortId.remove((long) imagePath.hashCode());
                    if (null != onSelectedChange) {
                        onSelectedChange.onSelectedChange();
                    }
                    holder.ibtn.setImageResource(R.drawable.compose_guide_check_box_default);
                } else {
                    // The limit is checked here and again inside selectImage.
                    if (selectMap.size() < maxSelect) {
                        selectImage(imagePath, thumbPath, holder);
                    } else {
                        ViewUtil.showToast("最多可选" + maxSelect + "张");
                    }
                }
            }
        });

        /**
         * 图片被点击事件
         */
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**　如果不支持多图片选择，并且图片选中，则达到选中效果，但是还需要进行返回操作　*/
                if (selectMap.size() < maxSelect) {
                    selectImage(imagePath, thumbPath, holder);
                }

                /**　如果是选择单张图片，则点击后，退出选择图片窗口　*/
                if (!isSupporMultipleSelect) {

                    // The result carries a new ImageItem under the extra key IMG_SINGLE_SELECTED;
                    // the casts below need the context to be the hosting Activity.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImageId(imagePath.hashCode());
                    imageItem.setImagePath(imagePath);
                    imageItem.setThumbnailPath(thumbPath);
                    bundle.putSerializable("IMG_SINGLE_SELECTED", imageItem);
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            }
        });

        int params = CommonApplication.ScreenWidth / 3;

        // Display sources are tried in order: system thumbnail file, then the streets copy, then
        // the original. Each branch rotates the view by ImageUtils.readPictureDegree of the
        // original path.
        if (null != thumbPath && new File(thumbPath).exists()) {
            holder.iv.setRotation(ImageUtils.readPictureDegree(imagePath));
            PhenixUtils.showImage(thumbPath, holder.iv);
        } else if (null != zoomPath && new File(zoomPath).exists()) {
            holder.iv.setRotation(ImageUtils.readPictureDegree(imagePath));
            PhenixUtils.showImage(zoomPath, holder.iv);
        } else {
            holder.iv.setRotation(ImageUtils.readPictureDegree(imagePath));
            PhenixUtils.showImage(imagePath, holder.iv);
        }
    }

    /**
     * Adds the image to the map and the order set, notifies the listener, then pops the check
     * button. At maxSelect items it only shows a toast.
     */
    private void selectImage(String imagePath, String thumbPath, Holder holder) {
        // Example: with maxSelect 9 and 8 entries, this adds the ninth; a later click on an
        // unselected image reaches the toast instead.
        if (selectMap.size() < maxSelect) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImageId(imagePath.hashCode());
            imageItem.setImagePath(imagePath);
            imageItem.setThumbnailPath(thumbPath);
            // The key is the path hash set just above, the same value that bind and deselect
            // compute from imagePath.
            selectMap.put(imageItem.getImageId(), imageItem);
            imageSortId.add(imageItem.getImageId());

            if (null != onSelectedChange) {
                onSelectedChange.onSelectedChange();
            }
            /**　选中*/
            holder.ibtn.setImageResource(R.drawable.pictures_selected);

            // 设置动画
            Animation animation = new ScaleAnimation(0f, 1.3f, 0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Scales the button from 0 to 1.3 times its size around its centre over 400 ms.
            // fillAfter is not set, so the button returns to normal size when the animation ends.
            animation.setDuration(400);
            holder.ibtn.startAnimation(animation);
        } else {
            ViewUtil.showToast("最多可选" + maxSelect + "张");
        }

    }

    /**
     * Stored in each cell's tag by newView and read back in bindView.
     */
    static class Holder {
        ImageButton ibtn;
        ImageView iv;
    }

    private long mBucketKey;

    public void setmBucketKey(long mBucketKey) {
        this.mBucketKey = mBucketKey;
    }
}
