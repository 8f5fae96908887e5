package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;

/**
 * Crops the current image: the crop window keeps the ratio of the argument
 * "pissaro_selected_ratio" (a VideoRatio code) when there is one; rotate turns the image by 90°.
 * OK hands the cropped bitmap and the window (view coordinates) to the callback and closes.
 */
public class ImageCropFragment extends BaseFragment {

    public interface OnCropCallback {
        void onCropComplete(Bitmap bitmap, RectF cropRect);
    }

    private OnCropCallback callback;
    private Bitmap sourceBitmap;
    private float angle;
    private PissarroCropView cropView;

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public void setCallback(OnCropCallback callback) {
        this.callback = callback;
    }

    /** The image to crop; the turn starts again from 0. */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        this.angle = 0;
        if (cropView != null) {
            showImage();
        }
    }

    /** Degrees the image was turned (clockwise, a multiple of 90). */
    public float getAngle() {
        return angle;
    }

    /** How the (turned) image is placed in the crop view. */
    public Matrix getCurrentImageMatrix() {
        return cropView == null ? null : new Matrix(cropView.getCropImageView().getImageMatrix());
    }

    private void showImage() {
        Bitmap shown = sourceBitmap;
        if (shown != null && angle % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(angle);
            shown = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
        }
        Bundle args = getArguments();
        int[] num = args != null && args.containsKey("pissaro_selected_ratio")
                ? VideoRatio.getRatioNum(args.getInt("pissaro_selected_ratio")) : null;
        cropView.getCropImageView().setTargetAspectRatio(num != null ? num[0] / (float) num[1] : 0);
        cropView.getCropImageView().setImageBitmap(shown);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        cropView = new PissarroCropView(inflater.getContext());
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout row = PanelViews.row(inflater.getContext(), Color.BLACK);
        PanelViews.button(row, R.string.taopai_image_edit_cancel, Color.WHITE, v -> close());
        PanelViews.button(row, R.string.taopai_image_edit_rotate, Color.WHITE, v -> {
            angle = (angle + 90) % 360;
            showImage();
        });
        PanelViews.button(row, R.string.taopai_pissarro_ensure, Color.WHITE, v -> {
            Bitmap cropped = cropView.getCroppedBitmap();
            if (cropped != null && callback != null) {
                callback.onCropComplete(cropped, cropView.getCropRect());
            }
            close();
        });
        root.addView(row);
        showImage();
        return root;
    }

    private void close() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
