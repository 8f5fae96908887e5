/* Stand-in for uCrop (com.yalantis.ucrop), which no registry serves here: no crop screen is shown; the picture comes back uncropped as the crop's output. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Starts a crop of one picture. Without the crop screen, {@link #start(Activity, Fragment, int)}
 * answers the fragment at once with {@link Activity#RESULT_OK} and the source picture as the
 * output ({@link #EXTRA_OUTPUT_URI}), so the caller goes on with the picture as it was.
 */
public class UCrop {

    /** The result extra that holds the cropped picture's Uri. */
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options;
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource == null ? new ArrayList<String>() : dataSource;
    }

    /** A crop of source into destination; dataSource lists the other pictures of a multiple crop. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public UCrop setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /** Answers the fragment's onActivityResult with the source picture as the output. */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        Intent data = new Intent();
        data.putExtra(EXTRA_OUTPUT_URI, source);
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    /** The crop screen's settings; kept, since no screen reads them here. */
    public static class Options {
        private boolean imageFormatEnabled;
        private boolean hideImageFormat;
        private boolean syncCrop;
        private boolean showCropFrame = true;
        private boolean showCropGrid = true;
        private boolean circleDimmedLayer;
        private String aspectRatio;
        private String cropOutputPathDir;
        private boolean dragImages;
        private boolean scaleImages;
        private float maxScaleMultiplier;
        private int statusBarColor;
        private int toolbarColor;
        private int rootViewBackgroundColor;
        private boolean dimmedLayerLikeCropFrame;

        /** Whether the crop screen offers the picture's format. */
        public void setImageFormatEnabled(boolean enabled) {
            imageFormatEnabled = enabled;
        }

        /** Whether the crop screen hides the picture's format. */
        public void setHideImageFormat(boolean hide) {
            hideImageFormat = hide;
        }

        /** Whether the crop runs on the caller's thread. */
        public void isSyncCrop(boolean sync) {
            syncCrop = sync;
        }

        public void setShowCropFrame(boolean show) {
            showCropFrame = show;
        }

        public void setShowCropGrid(boolean show) {
            showCropGrid = show;
        }

        public void setCircleDimmedLayer(boolean circle) {
            circleDimmedLayer = circle;
        }

        /** The crop frame's aspect ratio as the caller gives it (e.g. "1:1"). */
        public void setAspectRatio(String ratio) {
            aspectRatio = ratio;
        }

        public void setCropOutputPathDir(String dir) {
            cropOutputPathDir = dir;
        }

        public void isDragImages(boolean drag) {
            dragImages = drag;
        }

        public void isScaleImages(boolean scale) {
            scaleImages = scale;
        }

        public void setMaxScaleMultiplier(float multiplier) {
            maxScaleMultiplier = multiplier;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }

        public void setRootViewBackgroundColor(int color) {
            rootViewBackgroundColor = color;
        }

        public void setDimmedLayerLikeCropFrame(boolean same) {
            dimmedLayerLikeCropFrame = same;
        }
    }
}
