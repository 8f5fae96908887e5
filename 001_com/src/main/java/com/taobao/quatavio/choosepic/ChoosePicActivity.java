/*
 * Lets the user pick images from one device photo folder at a time and returns the picks to the
 * caller. onCreate reads the prior pick order, checks storage permission, asks AlbumHelper for the
 * folder map and picks a default folder and its cursor. It then builds a
 * GridViewImageCursorAdapter before the views and the folder popup that depend on it. Choosing
 * another folder in the popup rebuilds the cursor and adapter, but every adapter receives the same
 * selectMap and imageSortId, so picks survive folder switches. Finishing puts both collections in
 * the result, and a filter screen's result replaces their contents in place.
 */
package com.taobao.quatavio.choosepic;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.screenshot.permission.RequestPermissionManager;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ChoosePicActivity extends ScrollActivity implements ImageDirPopupWindow.OnImageDirSelected{
	private GridView mGridView;
	private View mFinishBtn;
	private ImageDirPopupWindow mListImageDirPopupWindow;
	private TextView mChooseDir;
	private ImageView mIvChooseDirArrow;
	private TextView mImageSelectedCount;
	private int mScreenHeight;
	private View mCancelBtn;
	
	private View mSwitchDirBtn;
	private View mTopBar;
	private NoticeDialog noticeDialog;

	/**
	 * Created once in the constructor and afterwards only cleared or refilled, because each
	 * adapter and the result intent hold this same map.
	 */
	private HashMap<Long, ImageItem> selectMap;
	private GridViewImageCursorAdapter mGridViewAdapter;
	private Cursor mCursor;
	private ArrayList<Long> keys;
	/**
	 * Pick order as image ids; the LinkedHashSet keeps insertion order and drops duplicates.
	 */
	private LinkedHashSet<Long> imageSortId;
	private HashMap<Long,String>floder;
	/**
	 * Bucket id whose images are shown; scanImages treats 0 as "not chosen yet".
	 */
	private long defaultFloderId;
	private int mPicsSize;
	private boolean isSupportMultiSelect;//是否支持多选

	//默认多选最大值
	private int multiSelectMaxSize = 9;

	public ChoosePicActivity() {
		super();
		selectMap= new HashMap<Long, ImageItem>();
		keys = new ArrayList<Long>();
	}

	/**
	 * Button indices follow the order of addNoticeButton: 0 (the first button) finishes without
	 * setting a result, and 1 just closes the dialog.
	 */
	private void cacelConfirm() {
		noticeDialog = new NoticeDialog(ChoosePicActivity.this,new NoticeDialog.NoticeDialogListener() {
			
			@Override
			public void onClick(View v, int index) {
				if(index == 0){
					ChoosePicActivity.this.finish();
				} else if(index == 1) {
					noticeDialog.cancel();
				}
				
			}
		});
		noticeDialog.setNoticeText("您要取消选择吗？");
		noticeDialog.addNoticeButton("是");
		noticeDialog.addNoticeButton("否");
		noticeDialog.show();
	}
	
	private void initDirPopupWindw() {
		View mImageListDirPopupWindowView = (View) getLayoutInflater().inflate(R.layout.choose_pic_popup_list_dir, null);
		// Needs keys and floder already filled by scanImages, which is why onCreate builds the
		// popup last.
		mListImageDirPopupWindow = new ImageDirPopupWindow(LayoutParams.MATCH_PARENT, mScreenHeight,
				mImageListDirPopupWindowView,keys,floder,defaultFloderId);
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mIvChooseDirArrow.setImageResource(R.drawable.feeds_down);
			}
		});
		mListImageDirPopupWindow.setOnImageDirSelected(this);		
	}


	private void initViews() {
		mTopBar = (View) findViewById(R.id.custom_top_bar);
		mSwitchDirBtn = (View) findViewById(R.id.switch_dir);
		mCancelBtn = (View) findViewById(R.id.choose_cancel);
		mChooseDir = (TextView) mSwitchDirBtn.findViewById(R.id.id_choose_dir);
		mImageSelectedCount = (TextView) findViewById(R.id.id_selected_count);
		mFinishBtn = (View) findViewById(R.id.choose_finish);
		mGridView =  (GridView) findViewById(R.id.id_gridView);
		mIvChooseDirArrow = (ImageView)findViewById(R.id.iv_choose_dir_arrow);
		mSwitchDirBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is only built at the end of onCreate, so it stays null when storage
				// permission was missing.
				if(mListImageDirPopupWindow == null){
					return;
				}
				if (mListImageDirPopupWindow.isShowing()){
					mIvChooseDirArrow.setImageResource(R.drawable.feeds_down);
				}else{
					mIvChooseDirArrow.setImageResource(R.drawable.feeds_up);
				}
				mListImageDirPopupWindow.showAsDropDown(mTopBar, 0, 0);
			}
		});
		
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cacelConfirm() ;
			}
		});
		
		mFinishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDataAndFinish();
			}
		});
		
		// Must run after the adapter exists. The 70% span covers indices 2 to 6, which for a
		// one-digit count such as "完成(0/9)" is the whole "(0/9)" part.
		SpannableString ss = new SpannableString("完成(" + mGridViewAdapter.size()	+ "/"+multiSelectMaxSize+")");
		ss.setSpan(new RelativeSizeSpan(0.7f), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mImageSelectedCount.setText(ss);
	}
	
	@Override
	public void selected(long bucketKey,int tag) {
		updateGridView(bucketKey);
		mListImageDirPopupWindow.dismiss();	
	}

	private boolean isPermissionDenial() {
		if(!RequestPermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, thisActivity)){
			toast("暂无存储权限");
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_choose_pic);		
		mScreenHeight = (int) UIUtils.getScreenHeight(ChoosePicActivity.this); 

		Serializable sortExtra = getIntent().getSerializableExtra("KEY_IMAGE_SORT_ID");
		if(sortExtra != null){
			imageSortId = (LinkedHashSet<Long>) sortExtra;
		} else {
			imageSortId = new LinkedHashSet<>();
		}

		// Without permission onCreate stops here, leaving the cursor and adapter null; onResume
		// repeats the same check.
		if(isPermissionDenial()){
			return;
		}
		// Must run before the adapter is built, since it sets mCursor and defaultFloderId.
		scanImages();
		if(mCursor == null){
			toast("没有找到图片");			
		}

		isSupportMultiSelect = getIntent().getBooleanExtra(ChoosePicConfig.IS_SUPPORT_MULTIPLE_SELECT, false);
		multiSelectMaxSize =getIntent().getIntExtra(ChoosePicConfig.MULTIPLE_SELECT_MAX_SIZE,9);
		mGridViewAdapter = new GridViewImageCursorAdapter(ChoosePicActivity.this, mCursor, multiSelectMaxSize, selectMap, imageSortId, isSupportMultiSelect);
		mGridViewAdapter.setmBucketKey(defaultFloderId);
		HashMap<Long, ImageItem> selectedImages= (HashMap<Long, ImageItem>) getIntent().getSerializableExtra(ChoosePicConfig.SELECLED_IMG_KEY);
		if(selectedImages!=null){
			mGridViewAdapter.addAll(selectedImages);
		}
		initViews();
		// defaultFloderId already equals the argument here, so updateGridView keeps the adapter
		// built above and only attaches the listener, sets the grid adapter and sets the title.
		updateGridView(defaultFloderId);
		initDirPopupWindw();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ChoosePicConfig.REQUEST_FILTER_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				HashMap<Long, ImageItem> selectedImage = (HashMap<Long, ImageItem>) data.getSerializableExtra(ChoosePicConfig.IMG_SELECTED);
				LinkedHashSet<Long> selectedSort = (LinkedHashSet<Long>) data.getSerializableExtra(ChoosePicConfig.IMG_SELECTED_SORT);
				// The contents are replaced rather than the references, because the current
				// adapter holds these same collections.
				selectMap.clear();
				selectMap.putAll(selectedImage);
				imageSortId.clear();
				imageSortId.addAll(selectedSort);
				mGridViewAdapter.notifyDataSetChanged();
				slectChange();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor AlbumHelper still holds for this screen; the helper instance and its
		// cached folder map remain.
		AlbumHelper.getHelper().reset();
		if(mGridViewAdapter!=null){
			mGridViewAdapter.clearSelect();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			cacelConfirm();
        }

		// Returning true consumes every key, not only back, so the default back handling never
		// finishes the screen.
		return true;
	}

	private void scanImages() {
		// Without mounted storage the method returns before querying, leaving mCursor and floder
		// null.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			toast("暂无外部存储");
			return;
		}
		showProgressDialog("正在加载...");
		
		floder= AlbumHelper.getHelper().getFloder(this);		
		keys.clear();
		Set<Long> temp = floder.keySet();
		keys.addAll(temp);
		
		Iterator<Long> iter = temp.iterator();
		// A folder named Camera wins at once. Otherwise the first DCIM or Pictures folder seen is
		// kept, in HashMap iteration order. For example, {5: Pictures, 9: Camera} gives 9, while
		// {5: DCIM, 7: Pictures} gives whichever is iterated first.
		while(iter.hasNext()){
			long k=iter.next();
			String v=floder.get(k);
			if(v!=null&&v.equals("Camera")){
				defaultFloderId=k;
                break;
            }else if(defaultFloderId==0&&v!=null&&(v.equals("DCIM")||v.equals("Pictures"))){
                defaultFloderId=k;
            }
			
		}
		// With none of those names the first key is used; an empty map leaves the id at 0.
		if(defaultFloderId==0&&keys.size()>0){
			defaultFloderId = keys.get(0);
		}
		mCursor=AlbumHelper.getHelper().getImage(this, defaultFloderId);

		dismissProgressDialog();
	}
	
	
	private void setDataAndFinish() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// These keys match the ones read in onActivityResult, so the result format is the same in
		// both directions.
		bundle.putSerializable(ChoosePicConfig.IMG_SELECTED, selectMap);
		bundle.putSerializable(ChoosePicConfig.IMG_SELECTED_SORT, imageSortId);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
	private void slectChange(){
		SpannableString ss = new SpannableString("完成(" + mGridViewAdapter.size()	+ "/"+multiSelectMaxSize+")");
		ss.setSpan(new RelativeSizeSpan(0.7f), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mImageSelectedCount.setText(ss);
	}

	private void updateGridView(long bucketKey){
	 	// An empty folder map stops here with a toast and leaves the grid as it was.
	 	if(AlbumHelper.getHelper().getFloder(this).size()==0){
	 		toast("暂无图片");
	    	return;
	    }
	 	
	 	if(defaultFloderId!=bucketKey){
	 		defaultFloderId = bucketKey;
	 		// getImage closes the previous cursor, so a fresh adapter must be built over the new
	 		// one.
	 		mCursor=AlbumHelper.getHelper().getImage(this, defaultFloderId);
	 		mGridViewAdapter = new GridViewImageCursorAdapter(ChoosePicActivity.this,mCursor, multiSelectMaxSize, selectMap, imageSortId, isSupportMultiSelect);
	 		mGridViewAdapter.setmBucketKey(defaultFloderId);
	 		mGridView.setAdapter(mGridViewAdapter);
	 	}
		// The listener is attached on every call because a new adapter may have been created
		// above.
		mGridViewAdapter.setOnSelectedChange(new GridViewImageCursorAdapter.OnSelectedChange() {
			@Override
			public void onSelectedChange() {
				slectChange();
			}
		});
		mGridView.setAdapter(mGridViewAdapter);
		mChooseDir.setText(floder.get(bucketKey));
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(isPermissionDenial()){
			return;
		}
		// Rebuilds when the cursor was never opened or AlbumHelper has since closed it, for
		// example through reset or another getImage call.
		if(mCursor == null || mCursor.isClosed()){
			mCursor=AlbumHelper.getHelper().getImage(this, defaultFloderId);
			mGridViewAdapter = new GridViewImageCursorAdapter(ChoosePicActivity.this,mCursor, multiSelectMaxSize, selectMap, imageSortId, isSupportMultiSelect);
			mGridViewAdapter.setmBucketKey(defaultFloderId);
			mGridView.setAdapter(mGridViewAdapter);
		    mGridViewAdapter.setOnSelectedChange(new GridViewImageCursorAdapter.OnSelectedChange() {
				@Override
				public void onSelectedChange() {
					 SpannableString ss = new SpannableString("完成(" + mGridViewAdapter.size()	+ "/"+multiSelectMaxSize+")");
						ss.setSpan(new RelativeSizeSpan(0.7f), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mImageSelectedCount.setText(ss);
				}
			});
		}
	}

}
