/*
 * First step of a two-screen photo picker: it lists the device's image albums in a grid, opens
 * ImageGridActivity for the tapped album, and passes that screen's result back. initData must run
 * before initView because the adapter is built from photoTypeList. A tap serializes the album's
 * image list under EXTRA_IMAGE_LIST and starts the grid with request code CHOOSE_IMG. On RESULT_OK
 * the returned intent, which carries the chosen path, is forwarded unchanged to this activity's
 * caller and this screen finishes.
 */
package com.taobao.shoppingstreets.photo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.photo.adapter.ImageBucketAdapter;
import com.taobao.quatavio.photo.utils.AlbumHelper;
import com.taobao.quatavio.photo.utils.ImageBucket;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

public class PhotoTypeActivity extends ScrollActivity {

    /**
     * Must match the key ImageGridActivity reads; both are "imagelist".
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    AlbumHelper albumHelper;
    List<ImageBucket> photoTypeList;
    ImageBucketAdapter photoTypeAdapter;
    GridView photoTypeGridView;

    /**
     * Static field, reassigned with a freshly decoded bitmap each time initData runs.
     */
    public static Bitmap bimap;
    private TopBar topBar;
    /**
     * Request code checked in onActivityResult so only the grid's result is forwarded.
     */
    private static final int CHOOSE_IMG = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);

        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());

        initData();
        initView();

    }

    private void initData() {
        getIntent().getExtras();
        photoTypeList = albumHelper.getImagesBucketList(false);
        bimap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_addpic_unfocused);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.t_select_photo_type_topbar);
        topBar.setTitle(getString(R.string.statement_system_photo_text));
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(PhotoTypeActivity.this, "GoBack", new Properties());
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
                // The album's list is cast to Serializable for the extra; ImageGridActivity casts
                // it back to a List of ImageItem.
                intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) photoTypeList.get(position).imageList);
                intent.putExtras(data);
                startActivityForResult(intent, CHOOSE_IMG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or back-pressed grid returns another result code, so this screen stays open
        // and the user can choose another album.
        if(requestCode==CHOOSE_IMG&&resultCode==RESULT_OK){
            Log.d("PhotoType",data+"");
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
