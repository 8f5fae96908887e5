/* Stand-in for the shooting SDK's bundled image picker (com.taobao.taopai.business.share.imgpicker): its picking screen. See README. */
package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.mediapick.MediaPickClient;
import com.taobao.android.mediapick.datasource.AllMediaDataSource;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.widget.SquareImageView;

import java.util.ArrayList;

/**
 * The device's pictures in the media picker's grid. The picture tapped goes back to the caller as
 * "select_result", a list of its path; back gives no result.
 */
public class ImageSelectorActivity extends Activity {

    /** A grid cell: the picture's thumbnail; a tap on it reports a click. */
    public static class ImageCell extends BaseCellView<ImageMedia> {
        private ImageView thumbnail;

        @Override
        public View onCreateView(Activity activity, View parent) {
            // The loader tags the image view with its path, so the cell's view is a frame around it.
            FrameLayout cell = new FrameLayout(activity);
            thumbnail = new SquareImageView(activity, null);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumbnail);
            return cell;
        }

        @Override
        public View getPickView() {
            return null;
        }

        @Override
        public void onBindView(ImageMedia model, boolean isPicked) {
            mThumbnailLoader.load(model, thumbnail);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMediaPickClient client = MediaPickClient.create(this);
        client.registerCell(ImageCell.class);
        client.setDataSource(new AllMediaDataSource(1));
        client.setListener(new IMediaPickClient.EventListener() {
            @Override
            public void onMediaClicked(Media media, int position) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(((ImageMedia) media).path);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
                finish();
            }

            @Override
            public void onMediaPicked(Media media, int position) {
            }

            @Override
            public void onMediaUnPicked(Media media, int position) {
            }
        });
        setContentView(client.getView());
    }
}
