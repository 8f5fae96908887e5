/*
 * Shows a single zoomable image whose URL comes from the "imageUrl" extra, read after NavUrls
 * processes the intent. An empty or missing URL closes the activity at once.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.uikit.extend.feature.view.TZoomImageView;

public class ScaledImageActivity extends BaseActivity {

    /**
     * Extra key the launching intent uses to carry the image URL.
     */
    public static final String IMAGE_URL = "imageUrl";

    private TZoomImageView imageView;

    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scaled_image);
        imageView = (TZoomImageView) findViewById(R.id.image_view);
        NavUrls.handleScaledImageIntent(getIntent());
        handleIntent();
        if (TextUtils.isEmpty(imageUrl)) {
            this.finish();
        } else {
            imageView.setImageUrl(imageUrl);
        }
    }

    private void handleIntent() {
        imageUrl = getIntent().getExtras().getString(IMAGE_URL);
    }
}
