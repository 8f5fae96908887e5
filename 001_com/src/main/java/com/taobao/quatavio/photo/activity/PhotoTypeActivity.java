/*
 * Lists the device's photo albums in a grid and lets the user open one to pick images from it.
 * onCreate sets up AlbumHelper first, then initData loads the album buckets and a placeholder
 * bitmap, then initView builds the top bar and the grid from that list. Tapping an album starts
 * ImageGridActivity with that album's images. When that activity returns OK, its result intent is
 * passed to this activity's caller and this screen closes.
 */
package com.taobao.quatavio.photo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.photo.adapter.ImageBucketAdapter;
import com.taobao.quatavio.photo.utils.AlbumHelper;
import com.taobao.quatavio.photo.utils.ImageBucket;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class PhotoTypeActivity extends ScrollActivity {

    /**
     * Intent extra key that carries the tapped album's image list to ImageGridActivity.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    List<ImageBucket> photoTypeList;
    AlbumHelper albumHelper;
    ImageBucketAdapter photoTypeAdapter;
    GridView photoTypeGridView;
    /**
     * Request code that onActivityResult checks so it handles only replies from ImageGridActivity.
     */
    private static final int CHOOSE_IMG = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        albumHelper = AlbumHelper.getHelper();
        // AlbumHelper is initialized with the application context here, before initData reads
        // buckets from it.
        albumHelper.init(getApplicationContext());

        // initData must run before initView because the adapter is built from photoTypeList; in
        // the other order it would get null.
        initData();
        initView();
    }

    private void initData() {
        getIntent().getExtras();
        photoTypeList = albumHelper.getImagesBucketList(false);
        // bimap is static, so every new instance decodes it again and overwrites the one shared
        // bitmap.
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
    }

    private void initView() {
        tBarBusiness = MiaoBarFactory.createTopBar(this, R.id.t_select_photo_type_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTitle(getString(R.string.statement_system_photo_text));
        // Of the five top-bar buttons, only the first is shown.
        tBarBusiness.setButtonsVisible(true,false,false,false,false);
        tBarBusiness.topBarStyle.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a "GoBack" click with empty properties before the screen closes.
                TBSUtil.ctrlClicked(PhotoTypeActivity.this,"GoBack",new Properties());
                finish();
            }
        });
        photoTypeGridView = (GridView) findViewById(R.id.l_photo_type_gridview);
        photoTypeAdapter = new ImageBucketAdapter(this, photoTypeList);
        photoTypeGridView.setAdapter(photoTypeAdapter);
        photoTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                Intent intent = new Intent(PhotoTypeActivity.this, ImageGridActivity.class);
                // The position indexes photoTypeList, the same list the adapter shows, so the grid
                // cell and the album match.
                intent.putExtra(PhotoTypeActivity.EXTRA_IMAGE_LIST, photoTypeList.get(position).imageList);
                intent.putExtras(data);
                startActivityForResult(intent, CHOOSE_IMG);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result is ignored, and this screen stays open.
        if (requestCode == CHOOSE_IMG
                && resultCode == RESULT_OK) {
            Log.d("PhotoType", data + "");
            // The chosen images' intent is forwarded unchanged, so the caller gets
            // ImageGridActivity's result directly.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private BaseTopBarBusiness tBarBusiness;
    public static Bitmap bimap;
}
