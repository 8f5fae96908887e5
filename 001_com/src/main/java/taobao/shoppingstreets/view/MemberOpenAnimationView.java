/*
 * Builds the full-width content view for a popup that plays an animated image, then closes that
 * popup once the animation has looped. loadImage requests the image through TUrlImageView with
 * this object as the success listener. onImageSuccess caps an animated drawable at two loops and
 * listens for loop ends. onLoopCompleted then schedules dismissWithCallback, which dismisses the
 * window given by setPopupWindow and reports callbackType to the optional IPopupCallback. The
 * popup host reads getSubView and getLayoutParams to place the container.
 */
package taobao.shoppingstreets.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.utils.ViewHelper;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import taobao.shoppingstreets.view.i.IPopupCallback;
import taobao.shoppingstreets.view.i.IPopupSubView;
import taobao.shoppingstreets.view.popwindow.BasePopupWindow;

public class MemberOpenAnimationView implements android.view.View.OnClickListener, AnimatedLoopListener, IPhenixListener ,IPopupSubView{
	private BaseActivity activity;
	private LinearLayout container = null;
	private BasePopupWindow popupWindow = null;
	private IPopupCallback popupCallback = null;
	/**
	 * Value handed to popupCallback.onCallback on dismissal; it stays 0 when the one-argument
	 * constructor is used.
	 */
	private int callbackType;
	private TUrlImageView imageView = null;
	/**
	 * Last URL passed to setImageUrl2.
	 */
	private String imageUrl = "";
	
	public MemberOpenAnimationView(BaseActivity activity){
		this.activity = activity;
		initView();
	}
	
	public MemberOpenAnimationView(BaseActivity activity,int type,IPopupCallback callback){
		this.activity = activity;
		this.popupCallback = callback;
		this.callbackType = type;
		initView();
	}
	
	private void initView(){
		container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Inflates the layout and keeps its image view; imageView is null until this runs, so
		// loadImage depends on initView having finished.
		View memberopenView = (View) ViewHelper.loadView(activity, R.layout.animationview_memberopen);
		imageView = (TUrlImageView) ViewHelper.getView(R.id.iv_animation, memberopenView);
		if(!TextUtils.isEmpty(imageUrl)){
			loadImage(imageUrl);
		}
		container.addView(memberopenView);
		container.setOnClickListener(this);
	}
	
	@Override
	public void setPopupWindow(BasePopupWindow window) {
		this.popupWindow = window;
	}

	@Override
	public View getSubView() {
		return container;
	}	
	
	public void setImageUrl2(String url){
		this.imageUrl = url;
		loadImage(url);
	}
	
	/**
	 * Wraps a drawable resource id as a Phenix URI so that resource images take the same loading
	 * and success-listener path as remote URLs.
	 */
	public void loadResourceImage(int res){
		loadImage(SchemeInfo.wrapRes(res));
	}
	
	public void loadImage(String url){
		// A null or empty URL is ignored and the current image stays.
		if(!TextUtils.isEmpty(url)){
			imageView.setSkipAutoSize(true);
			// Registers this object as the success listener, so a finished load reaches onHappen.
			imageView.succListener(this).setImageUrl(url);
		}
	}

	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		// Full width, content height, centred inside the host RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	@Override
	public void onClick(View v) {
		
	}
	

	@Override
	public boolean onHappen(PhenixEvent event) {
		// Only success events arrive, because this object is registered through succListener, so
		// the cast holds.
		return onImageSuccess((SuccPhenixEvent)event);
	}

	public boolean onImageSuccess(final SuccPhenixEvent event){
		// Intermediate results are skipped so that the loop limit and listener are set on the
		// final drawable.
		if(!event.isIntermediate()){
			Drawable drawable = event.getDrawable();
			// A non-animated result sets no loop listener, so nothing in this class dismisses the
			// popup in that case.
			if(drawable instanceof AnimatedImageDrawable) {
				AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;
				animatedDrawable.setMaxLoopCount(2);
				animatedDrawable.setAnimatedLoopListener(this);
			}
		}
		return true;
	}
	
	@Override
	public boolean onLoopCompleted(int loopIndex, int maxLoopCount) {
		// Only loop index 1 starts the 300 ms delayed dismissal and returns false; any other index
		// returns true.
		if(loopIndex == 1) {
			dismissDelayed(300);
			return false;
		}
		return true;
	}
	
	private void dismissDelayed(int delay){
		// new Handler() binds to the calling thread's Looper, so dismissWithCallback runs on that
		// thread after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dismissWithCallback();
			}
		}, delay);
	}
	
	private void dismissWithCallback(){
		// setPopupWindow must have been called before this runs, since popupWindow is used without
		// a null check.
		this.popupWindow.dismiss();
		if(this.popupCallback != null)
			this.popupCallback.onCallback(this.callbackType);
	}
}
