/*
 * Base for the dialog helpers: wraps a possibly null scan controller and shows or removes
 * DialogFragments by tag. showDialogFragment posts to the UI thread, removes any fragment already
 * under the same tag, calls the controller's stopCameraFrame, and then shows the new dialog with
 * its callback, so this path never stacks two dialogs under one tag. The protected wrappers
 * forward to the controller and do nothing when it is null.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KaDialogFragment;

public class KakaLibBaseDialogHelper {

	private static final String TAG = "KakaLibBaseDialogHelper";
	
	private KakaLibScanController scanController;
	
	public KakaLibScanController getScanController() {
		return scanController;
	}

	public KakaLibBaseDialogHelper(KakaLibScanController scanController){
		this.scanController = scanController;
	}

	/**
	 * Default callbacks: cancel resumes preview and requests one frame so decoding restarts at
	 * once, while dismiss only resumes preview.
	 */
	public void showDialogFragment(FragmentActivity context,KaDialogFragment dialogFragment,String dialogTag){
		showDialogFragment(context, dialogFragment, dialogTag, new IKaDialogCallback(){

			@Override
			public void onCancel() {
				//返回前一个状态
				restartPreviewModeAndRequestOneFrame();				
				
			}

			@Override
			public void onDismiss() {
				restartPreviewMode();
			}
			
		});
	}
	
	/**
	 * 展示dialog 
	 * @param context
	 * @param dialogFragment
	 * @param dialogTag
	 * @param dialogCallback
	 */
	public void showDialogFragment(final FragmentActivity context,final KaDialogFragment dialogFragment,final String dialogTag,final IKaDialogCallback dialogCallback ){
		// A null context or fragment returns silently, and no callback is ever invoked.
		if( context == null || dialogFragment == null){
			return ;
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (context != null) {
					// Removing the old dialog with the same tag first keeps dialogs under one tag
					// from stacking.
					dismissDialog(context, dialogTag);
					// Camera frames are stopped while the dialog is up; the restart calls in the
					// callbacks resume them.
					stopCameraFrame();
					dialogFragment.setKaCallback(dialogCallback);
					dialogFragment.show(context.getSupportFragmentManager(), dialogTag);
				}
			}
		});
	}

	//移除dialog
	protected static void removeDialog(FragmentTransaction ft,Fragment findFragment) {
		if (findFragment != null) {
			KakaLibLog.Logd(TAG, "#####find fragment" + findFragment);
			ft.remove(findFragment);
			// commitAllowingStateLoss lets the removal run even after the activity has saved its
			// state, instead of throwing; the removal may then be lost on restore.
			ft.commitAllowingStateLoss();
		}
	}
	
	protected void dismissDialog(FragmentActivity context,String dialogFragmentTag){
		// A null context or tag is a no-op, and so is a tag with no matching fragment.
		if (null == context || null == dialogFragmentTag) {
			return;
		}

		FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
		Fragment findFragment = context.getSupportFragmentManager().findFragmentByTag(dialogFragmentTag);
		if (findFragment != null) {
			KakaLibLog.Logd(TAG, "#####find dialog" + dialogFragmentTag);
			ft.remove(findFragment);
			ft.commitAllowingStateLoss();
		}
	}
	/**
	 * 重新打开扫描预览
	 */
	protected void restartPreviewMode(){
		if(this.scanController != null){
			this.scanController.restartPreviewMode();
		}
	}
	/**
	 * 重新打开扫描预览并采集一帧数据去解码
	 */
	protected void restartPreviewModeAndRequestOneFrame(){
		if(this.scanController != null){
			this.scanController.restartPreviewModeAndRequestOneFrame();
		}
	}
	
	/**
	 * Request one frame data from camera
	 */
	protected void requestCameraFrame(){
		if(this.scanController != null){
			this.scanController.requestCameraFrame();
		}
	}
	/**
	 * stop camera
	 */
	protected void stopCameraFrame(){
		if(this.scanController != null){
			this.scanController.stopCameraFrame();
		}
	}
	
	protected void playLockAnim(DecodeResult result){
		if(this.scanController != null){
			this.scanController.playLockAnim(result);
		}
	}
	
	protected void playScanSuccessSound(){
		if(this.scanController != null){
			this.scanController.playScanSuccessSound();
		}
	}
	
}
