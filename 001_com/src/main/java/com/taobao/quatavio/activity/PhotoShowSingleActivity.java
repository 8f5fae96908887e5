/*
 * Shows one photo full screen, decoded from the file path passed in the PHOTO_PATH intent extra.
 * An empty path or an image that fails to decode leaves the image view blank.
 */
package com.taobao.quatavio.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class PhotoShowSingleActivity extends BaseActivity {

    public static final String PHOTO_PATH = "photo_path";

    private ImageView mImageview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show_single);
        initViews();
    }

    private void initViews() {
        mImageview = (ImageView) findViewById(R.id.iv_photo);
        String photoPath = getIntent().getStringExtra(PHOTO_PATH);
        if (!TextUtils.isEmpty(photoPath)) {
            // BitmapFactory.decodeFile loads the image at full resolution with no downsampling,
            // and it returns null when the file cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap != null) {

                mImageview.setImageBitmap(bitmap);
            }
        }
    }

}
