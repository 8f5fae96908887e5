/*
 * Shows a pager of images passed in the launch intent. Depending on the mode extra it only
 * previews them, lets the user tick and untick images, or lets the user delete them. The list, the
 * current index and the selected count live in fields shared by the pager listener and the click
 * handlers, so each handler reads the index the pager last reported. However the screen closes,
 * the finish override returns the possibly edited list and a flag saying whether the complete
 * button was used, always with RESULT_OK.
 */
package com.taobao.quatavio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.adapter.CommonPageAdapter;
import com.taobao.quatavio.entity.PreviewImageData;
import com.taobao.quatavio.fragment.PreviewImageFragment;
import com.taobao.quatavio.view.RoundCornerButton;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends AppCompatActivity {
    /**
     * Mode values are read from the Preview_Mode_Key extra; any value other than 1 or 2 behaves as
     * preview only.
     */
    public final static int Only_Preview_Mode = 0;
    public final static int Pick_Preview_Mode = 1;
    public final static int Delete_Preview_Mode = 2;
    //外部存放图片数组的变量名
    public static final String K_PreviewImagesData = "PreviewImagesDataKey";
    //标识图片预览模式的变量名
    public static final String Preview_Mode_Key = "Preview_Mode_Key";
    //或者当前预览item的索引
    public static final String K_CURRENT_SELECT_ITEM_IDX = "CURRENT_SELECT_ITEM_IDX_KEY";
    //是否跳转到编辑界面
    public static final String K_GoToEditImages = "GoToEditImagesKey";
    public int currentPreviewMode = Only_Preview_Mode;
    private ArrayList<PreviewImageData> previewImages;
    private int currentSelectItemIdx = 0;
    private TextView tvCurrentIndex, tvImagesSize;
    private CommonPageAdapter fragmentPagerAdapter;
    private CheckedTextView tvPickView;
    /**
     * Starts as the size of the incoming list, whatever the items' selected flags, and moves by
     * one per tick or untick; for example, three images give 3, and unticking one gives 2.
     */
    private int selectImageCount;
    /**
     * Set only by the complete button, so back navigation returns false.
     */
    private boolean finishWithNextMode = false;

    private void initView() {
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViewPager();

        if (currentPreviewMode == Pick_Preview_Mode) {
            tvPickView = findViewById(R.id.tv_pickview);
            final TextView tvSelectImageCount = findViewById(R.id.tv_selectImageCount);
            tvPickView.setVisibility(View.VISIBLE);
            // The size check keeps get from running on an empty list; otherwise
            // currentSelectItemIdx must be a valid index.
            tvPickView.setChecked(previewImages.size() > 0 && previewImages.get(currentSelectItemIdx).selected);//默认选中当前位置 用来显示
            tvPickView.setText("" + (currentSelectItemIdx + 1));//显示当前位置
            tvPickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag before flipping it: a ticked image lowers the count by one,
                    // and an unticked one raises it.
                    boolean clickView = previewImages.get(currentSelectItemIdx).selected;
                    selectImageCount = clickView ? (selectImageCount - 1) : (selectImageCount + 1);

                    //这里要更新选中的数量
                    tvSelectImageCount.setText("" + selectImageCount);
                    previewImages.get(currentSelectItemIdx).selected = !clickView;
                    tvPickView.setChecked(previewImages.get(currentSelectItemIdx).selected);
                    tvPickView.setText("" + (currentSelectItemIdx + 1));
                }
            });

            //显示 当前选中的图片个数
            tvSelectImageCount.setText("" + selectImageCount);

            RoundCornerButton btnComplete = findViewById(R.id.btn_finish_album_select);
            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到编辑界面
                    finishWithNextMode = true;
                    finish();
                }
            });

            LinearLayout llPick = findViewById(R.id.bottom_pick_container);
            llPick.setVisibility(View.VISIBLE);

        } else if (currentPreviewMode == Delete_Preview_Mode) {
            //这里要显示删除按钮
            LinearLayout llDelete = findViewById(R.id.bottom_delete_container);
            llDelete.setVisibility(View.VISIBLE);

            final TextView btnDelete = findViewById(R.id.btn_delete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageBrowseActivity.this);
                    builder.setMessage("确认删除此图片？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Guards against a second confirmation after the list is already
                            // empty.
                            if (previewImages.size() == 0) {
                                return;
                            }
                            // The item is removed from the list before the adapter page at the
                            // same index, so both stay aligned. When the list becomes empty finish
                            // is called, yet the label and adapter updates below still run.
                            previewImages.remove(currentSelectItemIdx);
                            if (previewImages.size() == 0) {
                                finish();
                            }
                            //更新当前显示图片数量
                            tvImagesSize.setText("" + previewImages.size());
                            //这里同步更新PagerAdapter数据
                            fragmentPagerAdapter.delPage(currentSelectItemIdx);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            });

        }


    }

    private void initViewPager() {
        tvCurrentIndex = findViewById(R.id.tv_currentIndex);
        // Both labels are set here because selecting the starting page may not fire
        // onPageSelected, for example when the start index is 0 and page 0 is already current.
        tvCurrentIndex.setText("" + (currentSelectItemIdx + 1));
        tvImagesSize = findViewById(R.id.tv_imagesSize);
        tvImagesSize.setText("" + previewImages.size());

        ViewPager viewPager = findViewById(R.id.viewpager);

        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < previewImages.size(); i++) {
            Fragment fragment = new PreviewImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("PreviewImageFragmentData", previewImages.get(i));
            fragment.setArguments(bundle);

            list.add(fragment);
        }

        fragmentPagerAdapter = new CommonPageAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelectItemIdx = position;


                if (previewImages.size() == 0) {
                    tvCurrentIndex.setText("0");
                } else {
                    tvCurrentIndex.setText("" + (position + 1));
                }
                // tvPickView is assigned only in pick mode, so other modes skip the tick update.
                if (tvPickView != null) {
                    tvPickView.setChecked(previewImages.get(position).selected);
                    tvPickView.setText("" + (currentSelectItemIdx + 1));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after the listener is added, so a non-zero start index updates the index label
        // and tick state through onPageSelected.
        viewPager.setCurrentItem(currentSelectItemIdx);

    }

    @Override
    public void finish() {
        // Runs on every close path, including the back button and deleting the last image, so the
        // caller always gets the current list and the edit flag with RESULT_OK.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(K_PreviewImagesData, previewImages);
        intent.putExtra(K_GoToEditImages, finishWithNextMode);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);

        // The list extra must be present, because its size is read at once. These values must be
        // set before initView, which builds the pager and mode controls from them.
        previewImages = getIntent().getParcelableArrayListExtra(K_PreviewImagesData);
        currentPreviewMode = getIntent().getIntExtra(Preview_Mode_Key, Only_Preview_Mode);
        currentSelectItemIdx = getIntent().getIntExtra(K_CURRENT_SELECT_ITEM_IDX, 0);
        selectImageCount = previewImages.size();
        initView();
    }
}
