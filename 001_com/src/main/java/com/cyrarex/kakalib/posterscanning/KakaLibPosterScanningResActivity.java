/*
 * Shows the dynamic poster page opened after a poster code scan. It takes a scanning model from
 * the launching intent, parses its JSON card into action models, and builds one view per action
 * over a background. onResume starts the build only once. prepareSrc then creates image buttons
 * whose pictures the ImagePoolBinder fetches asynchronously, and onImageBind rescales each button
 * from the 640-wide design grid to the real container once its picture arrives. mCtrlCounter links
 * the two steps: it starts at the action count, falls as each control is finished, and the loading
 * dialog closes when it drops below one. Link buttons open a browser through onClick, and video
 * buttons hand their stream to a viewer app.
 */
package com.cyrarex.kakalib.posterscanning;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.R;
import com.cyrarex.kakalib.BaseFragmentActivity;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @note 海报二维码扫描之后，播放的动态海报展示界面
 * 负责解析扫描二维码得到的数据，并根据数据衍生出来的操作模型实现具体的效果
 */
public final class KakaLibPosterScanningResActivity extends BaseFragmentActivity implements ImageBinder.ImageBinderListener, View.OnClickListener {
	
	
	/**
	 * Design-grid size that action coordinates and picture sizes are expressed in; onImageBind
	 * divides by these values to scale to the real container.
	 */
	public static final int KAKA_POSTERSCANNING_IPHONE_WIDTH = 640;	//后续的资源以此尺寸标准化
	public static final int KAKA_POSTERSCANNING_IPHONE_HEIGHT = 960;
	/**
	 * Taller design height, used for movie posters and always for title placement, so a title y of
	 * 568 lands halfway down the container.
	 */
	public static final int KAKA_POSTERSCANNING_IPHONE5_HEIGHT = 1136;
	public static final int KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER = 0;  //电影海报
	public static final int KAKA_POSTERSCANNINGTYPE_MAGZINE = 1;		//杂志等常规海报
	public static final int KAKA_POSTERSCANNINGTYPE_UNKNOWN = 99;
	
    final Handler mHdl = new Handler();
    FrameLayout mRoot;
    FrameLayout mHud;
    TextView mLbl;
    int mPosterType;
    int mCtrlCounter;  //控件计数器，用来标注所有控件是否都已下载完毕，以此来决定是否要关闭菊花蒙版。
    /**
     * Drawing area in pixels: the full screen width, and the screen height minus 44dp, both set in
     * onCreate.
     */
    int mContainerWidthPx, mContainerHeightPx;
    /**
     * Design-grid size of the current background: 640x960 for magazines, raised to 640x1136 once a
     * video action is found.
     */
    int mBgWidthPx, mBgHeightPx;
    /**
     * Built in onCreate only after mCtx is assigned, because its constructor reads mCtx.
     */
    DisplayMetricsModel mDm;
	Context mCtx;
	ImagePoolBinder mImgPoolBinder;
	KakaLibScanningModel mScanningModel;
	KakaLibScanningActionModel mCurrActiveAction;
    private KakaLibLoadingDialogFragment kakaLibLoadingDialogFragment ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_posterscanning_activity", 2130903062));
		// Result 19 is set before anything else so the caller receives it however this page
		// closes, including the early finish when parsing fails.
		setResult(19);

		KakaLibLog.Logd("_p", "posterScanning.onCreate");
		
		mCtx = getApplicationContext();
		// Image loader for the action pictures; finished images come back to this activity through
		// onImageBind, registered as listener below.
		mImgPoolBinder = new ImagePoolBinder(KakaLibResourceUtil.getAnimByName(this, "kakalib_image_load", 
				R.anim.alipay_left_in), null, (Application)getApplicationContext(), 1, 3);
		mImgPoolBinder.setDelayTime(360);
		mImgPoolBinder.setImageBinderListener(this);
		mRoot = (FrameLayout)findViewById(KakaLibResourceUtil.getIdByName(this, "layout_posterscanning_actioncontainer", com.taobao.quatavio.R.style.aliwx_common_white_btn_text_style));
		mHud = (FrameLayout)findViewById(KakaLibResourceUtil.getIdByName(this, "layout_posterscanning_hud", com.taobao.quatavio.R.style.aliwx_dividedListStyle));

		// Null when the intent carried no model; prepareSrc then reports failure and the page
		// finishes.
		mScanningModel = (KakaLibScanningModel)getIntent().getSerializableExtra("kakaPosterScanningModel");
		mDm = new DisplayMetricsModel();
		// Worked example: a 1920 px tall screen at density 2 gives 1920 - 88 = 1832 px of
		// container height.
		mContainerHeightPx = mDm.screenHeightPx - mDm.dp2Px(44);
		mContainerWidthPx =mDm.screenWidthPx;
		
		//Back按钮的事件绑定
		ImageButton btn = (ImageButton)findViewById(KakaLibResourceUtil.getIdByName(this, "btn_posterscanning_back", 
				com.taobao.quatavio.R.style.aliwx_messageactivity_menu_animation));
		// findViewById returns null when the layout has no such id, hence the check; this button
		// only finishes the page, which still delivers result 19.
		if (null != btn) {
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					KakaLibPosterScanningResActivity.this.finish();
				}
			});
			btn.setClickable(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		KakaLibLog.Logd("_p", "posterScanning.onResume");
		// Both containers being empty means the controls were never built, so this is the first
		// resume; later resumes only restart the downloads that onPause paused. The dialog is
		// shown before prepareSrc because prepareSrc may dismiss it at once when nothing needs
		// downloading.
		if (mRoot.getChildCount() < 1 && mHud.getChildCount() < 1) {
			mCtrlCounter = 0;
			mPosterType = KAKA_POSTERSCANNINGTYPE_MAGZINE;
			showLoadingDialog();
			// On failure the dialog is closed before finishing so it does not outlive the page.
			if (!prepareSrc()) {
			    dismissLoadingDialog();
				finish();
				return;
			}
		}else {
			mImgPoolBinder.resumeDownload();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		KakaLibLog.Logd("_p", "posterScanning.onPause");
        // Downloads pause while the page is hidden and resume in onResume; the dialog dismissed
        // here is not shown again on that later resume.
        dismissLoadingDialog();
		mImgPoolBinder.pauseDownload();
	}

	@Override
	protected void onStop() {
		super.onStop();
		KakaLibLog.Logd("_p", "posterScanning.onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KakaLibLog.Logd("_p", "posterScanning.onDestory");
		mImgPoolBinder.pauseDownload();
		mImgPoolBinder.destroy();
	}

	/**
	 * @return 准备数据是否成功。失败可能性有：
	 * 1、实例保存的数据异常；
	 * 2、json解析异常。
	 * 资源尺寸单位均为像素即 px
	 */
	private boolean prepareSrc() {
		if (null == mScanningModel) {
			return false;
		}
		// Parsing runs when the model requests it or holds no JSON text; with no JSON text at all
		// there is nothing to build, so preparation fails.
		if (mScanningModel.shouldUnzipFromJson || null == mScanningModel.json) {
			//解析json数据
			if (null == mScanningModel.json) {
				return false;
			}
			
			try {
				// Expected shape is a card object holding cardNo and a content string, which is
				// itself JSON with imgId, title and actionList; a missing required key throws and
				// is turned into failure below.
				JSONObject js = new JSONObject(mScanningModel.json);
				if (js.isNull("card")) {
					mScanningModel = null;
				}else {
					js = js.getJSONObject("card");
					mScanningModel.cardNumber = js.getInt("cardNo");
					js = new JSONObject(js.getString("content"));
					mScanningModel.imgId = js.getString("imgId");
					mScanningModel.title = js.getString("title");
					
					if (!js.isNull("actionList")) {
						mScanningModel.actionList = new ArrayList<KakaLibScanningActionModel>();
						JSONArray jsa = js.getJSONArray("actionList");
						// Null array slots are skipped, so the action list can be shorter than the
						// JSON array.
						for (short i = 0;i < jsa.length(); i++) {
							if (jsa.isNull(i)) {
								continue;
							}else {
								JSONObject jsi = jsa.getJSONObject(i);
								KakaLibScanningActionModel sam = new KakaLibScanningActionModel();
								sam.cycle = jsi.getInt("cycle");
								sam.time = jsi.getLong("time");
								sam.delay = jsi.getLong("delay");
								sam.x = jsi.getInt("x");
								sam.y = jsi.getInt("y");
								if (!jsi.isNull("pics")) {
									JSONArray picuris = jsi.getJSONArray("pics");
									sam.picUriList = new ArrayList<String>();
									for (short j = 0; j < picuris.length(); j++) {
										if (picuris.isNull(j)) {
											continue;
										}else {
											sam.picUriList.add(picuris.getString(j));
											KakaLibLog.Logd("_p", String.format("action pic uri: %1$s", picuris.getString(j)));
										}
									}
								}
								sam.actionStr = jsi.getString("action");
								// The action string is split at its first separator: "web:abc"
								// gives type "web" and content "abc". Without a separator indexOf
								// returns -1, substring throws, and the catch turns that into a
								// failed parse. Strings of length one or less leave type and
								// content null, and such actions are skipped when controls are
								// built.
								if (null != sam.actionStr && sam.actionStr.length() > 1) {
									int pos = sam.actionStr.indexOf(KakaLibScanningActionModel.ScanningActionType.ActionProtocolSep);
									sam.actionType = sam.actionStr.substring(0, pos);
									sam.actionContent = sam.actionStr.substring(pos + 1, sam.actionStr.length());
									KakaLibLog.Logd("_p", String.format("actiont type: %1$s content: %2$s", sam.actionType, sam.actionContent));
								}else{
									sam.actionContent = null;
									sam.actionType = null;
								}
								// Without titColor the model keeps its default colour.
								if (!jsi.isNull("titColor")) {
									sam.titleColor = jsi.getInt("titColor");
								}
								
								mScanningModel.actionList.add(sam);
							}
						}
					}
				}
			} catch (JSONException e) {
				mScanningModel = null;
			}catch (Exception e) {
				mScanningModel = null;
			}finally{
				// The result is decided here: a null model means failure, otherwise the raw JSON
				// text is dropped now that the fields are filled.
				if (null == mScanningModel) {
					return false;
				}else{
					mScanningModel.json = null;
				}
			}
		}

		// Every action starts as pending; titles and untyped actions are subtracted in the build
		// loop, the rest when their picture is bound.
		mCtrlCounter =  mScanningModel.actionList.size();
		KakaLibLog.Logd("_p", "action control number: " + String.valueOf(mCtrlCounter));
		
		//模型初始化
		mBgWidthPx = KAKA_POSTERSCANNING_IPHONE_WIDTH;
		mBgHeightPx = KAKA_POSTERSCANNING_IPHONE_HEIGHT;
		// Only the first video action matters: it marks the page as a movie poster, switches the
		// design height to 1136, loads the background file from the app files directory scaled to
		// the screen, sets it on the root and then deletes the file.
		for(KakaLibScanningActionModel item : mScanningModel.actionList) {
			if (KakaLibScanningActionModel.ScanningActionType.VideoStream.equals(item.actionType)) {
				mPosterType = KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER;
				mBgHeightPx = KAKA_POSTERSCANNING_IPHONE5_HEIGHT;
				//按屏幕尺寸剪裁背景图像资源
				File fPoster = new File(getFilesDir().getPath(), "postBg.jpg");
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				Bitmap bmpPoster = KaKaLibUtils.getChapedBitmap(fPoster.getPath(), Bitmap.CompressFormat.JPEG, dm.widthPixels, dm.heightPixels, true, 90, 
						true);
				mRoot.setBackgroundDrawable(new BitmapDrawable(bmpPoster));
				if (fPoster.exists() && fPoster.isFile()) {
					//将原始的背景图文件删除
					fPoster.delete();
				}
				break;
			}else {
				continue;
			}
		}
		
		//根据操作模型创建控件
		KakaLibLog.Logd("_p", new StringBuilder().append("poster type: ").append((mPosterType == KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER) ? "movie" : "magzine").toString());
		// Back images fill the root, link and video buttons go into the hud at raw design
		// coordinates that onImageBind later rescales, and titles are text views that need no
		// download.
		for(KakaLibScanningActionModel item : mScanningModel.actionList) {
			if (null == item.actionType) {
				mCtrlCounter --;
				continue;
			}
			// Back action: a full-size image in mRoot with no click handler; onImageBind sets its
			// picture without resizing.
			if (item.actionType.equals(KakaLibScanningActionModel.ScanningActionType.Back)) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				KakaScanningActionButton btn = new KakaScanningActionButton(mCtx);
				lp.setMargins(0, 0, 0, 0);
				btn.setLayoutParams(lp);
				btn.setScaleType(ImageView.ScaleType.FIT_XY);
				btn.setPadding(0, 0, 0, 0);
				btn.mActionType = KakaLibScanningActionModel.ScanningActionType.Back;
				mRoot.addView(btn);
				mImgPoolBinder.setImageDrawable(item.picUriList.get(0), btn);
			}else if (item.actionType.equals(KakaLibScanningActionModel.ScanningActionType.TaobaoLink)
					|| item.actionType.equals(KakaLibScanningActionModel.ScanningActionType.WebLink)) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
				KakaScanningActionButton btn = new KakaScanningActionButton(mCtx);
				lp.setMargins(item.x, item.y, 0, 0);
				btn.setLayoutParams(lp);
				btn.setScaleType(ImageView.ScaleType.FIT_START);
				btn.mActionType = item.actionType;
				btn.mTargetUrl = item.actionContent;
				// Stays unclickable until onImageBind has sized it and set its picture.
				btn.setClickable(false);
				btn.setOnClickListener(this);
				mHud.addView(btn);
				mImgPoolBinder.setImageDrawable(item.picUriList.get(0), btn);
			}else if (item.actionType.equals(KakaLibScanningActionModel.ScanningActionType.VideoStream)) {
				KakaScanningActionButton btn = new KakaScanningActionButton(mCtx);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
				lp.setMargins(item.x, item.y, 0, 0);
				btn.setLayoutParams(lp);
				btn.setScaleType(ImageView.ScaleType.FIT_START);
				btn.mActionType = item.actionType;
				btn.mTargetUrl = item.actionContent;
				btn.setClickable(false);
				// Copied into a final local so the anonymous listener can capture it.
				final String streamUri = item.actionContent;
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent itt = new Intent(Intent.ACTION_VIEW);
						itt.setDataAndType(Uri.parse(streamUri),"video/*");
    					startActivity(itt);	 						
					}
				});
				mHud.addView(btn);
				mImgPoolBinder.setImageDrawable(item.picUriList.get(0), btn);
			}else if (item.actionType.equals(KakaLibScanningActionModel.ScanningActionType.Title)) {
				TextView lblTitle = new TextView(mCtx);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mContainerWidthPx, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
				// Title y is scaled against the 1136 design height: y 568 with a 1832 px container
				// gives a 916 px top margin.
				lp.setMargins(0, Float.valueOf(item.y * mContainerHeightPx * 1.0F / KAKA_POSTERSCANNING_IPHONE5_HEIGHT).intValue(), 0, 0);
				lblTitle.setText(item.actionContent.toCharArray(), 0, item.actionContent.length());
				lblTitle.setTextSize(18.0F);
				lblTitle.setTextColor(0xFF333333);
				lblTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				lblTitle.setLayoutParams(lp);
				lblTitle.setPadding(0, 0, 0, 0);
				lblTitle.setShadowLayer(3.0F, 0, 0, 0xFFFFFFFF);
				mHud.addView(lblTitle);
				// Titles have no picture, so they count as finished at once.
				mCtrlCounter --;
			}
		}
		// When no control waits for a picture, onImageBind never fires, so the dialog must close
		// here.
		if (mCtrlCounter < 1) {
			dismissLoadingDialog();
		}
		return true;
	}
	
	/**
	 * @note 链接按钮的点击处理，用浏览器打开目标地址。
	 */
	@Override
	public void onClick(View v) {
		// Only link buttons register this activity as listener, so the cast holds; video buttons
		// carry their own listener.
		KakaScanningActionButton btn = (KakaScanningActionButton)v;
		KaKaLibUtils.openAnUrlByBrowser(this, btn.mTargetUrl);
	}

	/**
	 * @note 图片绑定完成后得回调函数
	 */
	@Override
	public boolean onImageBind(String imgUrl, boolean isRealTime, Drawable dRet,
			View target) {
		//计算图片的尺寸
		int szWidth = Float.valueOf(dRet.getIntrinsicWidth() * mDm.screenDensity).intValue();
		int szHeight = Float.valueOf(dRet.getIntrinsicHeight() * mDm.screenDensity).intValue();
		// Each bound target is a KakaScanningActionButton, since prepareSrc only passes such
		// buttons to setImageDrawable.
		String actionType = ((KakaScanningActionButton)target).mActionType;
		KakaLibLog.Logd("_p", String.format("current fetch img size: %1$d x %2$d", szWidth, szHeight));
		
		// Back images keep their full-size layout from prepareSrc.
		if (actionType.equals(KakaLibScanningActionModel.ScanningActionType.Back)) {
			//不对图像做任何处理
			target.setBackgroundDrawable(dRet);
		}else{
			//设置被包含按钮的尺寸，必须是经过标准换算之后的！
			FrameLayout.LayoutParams lpForControl = (FrameLayout.LayoutParams)target.getLayoutParams();
			// Size and margins map from the design grid to the container: width 200 on a 640 grid
			// with a 1080 px container gives 337 px; a top margin of 125 is first shifted up by
			// 25, so (125 - 25) / 960 * 1832 gives 190 px.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Float.valueOf(szWidth * 1.0F / mBgWidthPx * mContainerWidthPx).intValue(),
						Float.valueOf(szHeight * 1.0F / mBgHeightPx * mContainerHeightPx).intValue(), Gravity.LEFT);
			lp.setMargins(Float.valueOf(lpForControl.leftMargin * 1.0F / mBgWidthPx * mContainerWidthPx).intValue(),
					Float.valueOf((lpForControl.topMargin - 25) * 1.0F / mBgHeightPx * mContainerHeightPx).intValue(), 0, 0);
			target.setLayoutParams(lp);
			target.setClickable(true);  //图片加载完成后按钮才可点击
			target.setBackgroundDrawable(dRet);
		}

		// One control fewer is pending; the last picture to arrive closes the loading dialog.
		mCtrlCounter--;
		if (mCtrlCounter < 1) {
			dismissLoadingDialog();							//关闭菊花层
		}
		return true;
	}

	@Override
	public boolean onProgressBind(String imgUrl, Drawable dRet, View target) {
		return true;
	}
	
	
	/**
	 * ImageView carrying the action type and link target that onImageBind and onClick read back.
	 */
	public final class KakaScanningActionButton extends ImageView {
		
		public String mTargetUrl;
		public String mActionType;
	
		public KakaScanningActionButton(Context context) {
			super(context);
		}
	}
	
	/**
	 * Snapshot of the screen metrics; as it reads mCtx, it can only be built after onCreate sets
	 * mCtx.
	 */
	public final class DisplayMetricsModel {
		public int screenWidthPx, screenHeightPx, screenDpi;
		public float screenDensity;
		
		public DisplayMetricsModel() {
			DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
			screenWidthPx = dm.widthPixels;
			screenHeightPx = dm.heightPixels;
			screenDpi = dm.densityDpi;
			screenDensity = dm.density;
		}
		
		/**
		 * Both conversions truncate toward zero: 44 dp at density 1.5 gives 66 px, and 45 dp gives
		 * 67 px.
		 */
		public int dp2Px(int dpValue) {
			return Float.valueOf(1.0F * dpValue * screenDensity).intValue();
		}
		
		public int px2Dp(int pxValue) {
			return Float.valueOf(1.0F * pxValue / screenDensity).intValue();
		}
	}

    /**
     * Each call makes a new dialog under the tag that dismissLoadingDialog falls back to.
     */
    private void showLoadingDialog(){
        kakaLibLoadingDialogFragment = KakaLibLoadingDialogFragment.newInstance();
        kakaLibLoadingDialogFragment.show(getSupportFragmentManager(),"loadding");
        KakaLibLog.Logi("scan", "showLoadingDialog");
    }

    private void dismissLoadingDialog(){
        KakaLibLog.Logi("scan", "dismissLoadingDialog");
        // When the field is null, the shown dialog is looked up by its tag instead.
        if(kakaLibLoadingDialogFragment == null){
            kakaLibLoadingDialogFragment =  (KakaLibLoadingDialogFragment)getSupportFragmentManager().findFragmentByTag("loadding");
        }
        if(kakaLibLoadingDialogFragment != null){
            // Allowing state loss lets this run from onPause and after the state is saved without
            // raising an exception.
            kakaLibLoadingDialogFragment.dismissAllowingStateLoss();
            KakaLibLog.Logi("scan", "dismissLoadingDialog dismissAllowingStateLoss");
        }
    }
}
