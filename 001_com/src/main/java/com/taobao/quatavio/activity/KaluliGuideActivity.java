/*
 * Shows a static help screen: four guide images decoded through ImageUtils.getBitmapWithoutOOM, a
 * top bar titled for common questions whose left item closes the screen, and a back text view that
 * opens a feedback web page through NavUtil.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class KaluliGuideActivity extends BaseActivity {

    private TextView backView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaluli_guide);

        ((ImageView)findViewById(R.id.iv_guide_1)).setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.kaluli_guide_1));
        ((ImageView)findViewById(R.id.iv_guide_2)).setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.kaluli_guide_2));
        ((ImageView)findViewById(R.id.iv_guide_3)).setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.kaluli_guide_3));
        ((ImageView)findViewById(R.id.iv_guide_4)).setImageBitmap(ImageUtils.getBitmapWithoutOOM(this, R.drawable.kaluli_guide_4));

        // Despite its name, tapping this view does not go back; it navigates to the feedback page,
        // passing a product id and the android source as query parameters.
        backView = (TextView)findViewById(R.id.tv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(KaluliGuideActivity.this, "http://feedback.example/h5/m/feedbacks?productId=154&source=android");
            }
        });

        TopBar topbar = (TopBar)findViewById(R.id.topbar);
        topbar.setTitle("常见问题");
        // Only the first item of the top bar is made visible; its left parent is the one wired to
        // finish() below.
        topbar.setTopBarItemVisible(true, false, false, false, false);
        topbar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
