/*
 * Manages the camera dialogs: an error notice when the camera fails to open, a help dialog, and a
 * non-cancelable opening animation dialog. The opening dialog is shown directly on a
 * FragmentManager and tracked in a field. It is removed either with its closing animation, which
 * clears the field from its dismiss callback, or at once through removeDialog, which clears the
 * field immediately.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibInitAnimDialogFragment;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.taobao.quatavio.R;

public class KakaLibCameraDialogHelper extends KakaLibBaseDialogHelper{

	static final String TAG = "MainViewHelper";
	
	private final static String CAMERA_OPENING = "CAMERA_OPENING";
	private final static String CAMERA_OPENING_ERROR = "CAMERA_OPENING_ERROR";

	private KakaLibInitAnimDialogFragment inintCameraDialogFragment;

	public KakaLibCameraDialogHelper(KakaLibScanController scanMainController) {
		super(scanMainController);
	}

	//打开相机失败的提示框
	public void showOpenCameraErrorDialog(final FragmentActivity context) {
		// Dismissing the error notice finishes the activity; cancelling it does nothing.
		showDialogFragment(context, KakaLibTextDialogFragment.newInstance(context.getString(KakaLibResourceUtil.getStringIdByName(context, "kakalib_msg_camera_framework_bug", R.integer.aliwx_max_chat_inputtext_lines))), CAMERA_OPENING_ERROR,new IKaDialogCallback(){
			@Override
			public void onDismiss() {
				if(context != null){
					//finish activity,quit  
					context.finish();
				}
			}
			@Override
			public void onCancel() {
			}
		});
	}

	public void showScanHelpDialog(FragmentActivity context) {
		showDialogFragment(context, KakaLibScanHelpDialogFragment.newInstance(),"CAMERA_HELP");
	}

	/**
	 * 弹出相机启动时的动画大转盘
	 * @param manager
	 */
	public synchronized void showOpenCameraDialog(FragmentManager manager) {
		// Returns early while the tracked dialog is still showing or visible, so repeated calls do
		// not stack opening dialogs.
		if (inintCameraDialogFragment != null && (inintCameraDialogFragment.isShow() || inintCameraDialogFragment.isVisible())) {
			return;
		}
		inintCameraDialogFragment = new KakaLibInitAnimDialogFragment();
		// Shown directly rather than through showDialogFragment, so it neither stops camera frames
		// nor removes an existing CAMERA_OPENING fragment; the user cannot cancel it and it has no
		// callback.
		inintCameraDialogFragment.setCancelable(false);
		inintCameraDialogFragment.setKaCallback(null);
		inintCameraDialogFragment.show(manager, CAMERA_OPENING);
	}

	/**
	 * 在主页面预览完成之后，播放大转盘动画后再消失
	 */
	public void dismissOpenCameraDialog(FragmentActivity context) {
		KakaLibLog.Logd(TAG, "dismissOpenCameraDialog");
		context.runOnUiThread(new Runnable() {
			public void run() {
				KakaLibLog.Logd(TAG, "dismissOpenCameraDialog ,inintCameraDialogFragment =" + inintCameraDialogFragment);
				if (inintCameraDialogFragment != null) {
					// Clearing the field in onDismiss lets the next showOpenCameraDialog create a
					// fresh dialog once the animated dismissal is done.
					inintCameraDialogFragment.setKaCallback(new IKaDialogCallback() {
						@Override
						public void onDismiss() {
							inintCameraDialogFragment = null;
						}
						@Override
						public void onCancel() {
						}
					});
					inintCameraDialogFragment.startAnimAndDismisDialog();
				}
			}
		});

	}

	/**
	 * dialog 立即消失，无需动画
	 */
	@SuppressLint("CommitTransaction")
	public void dismissOpenCameraDialogWithOutAnim(FragmentManager manage) {
		KakaLibLog.Logd(TAG, "dismissOpenCameraDialogWithOutAnim ,inintCameraDialogFragment =" + inintCameraDialogFragment);
		if (inintCameraDialogFragment != null &&manage != null) {
			// Removes the fragment with a state-loss commit and clears the field right away,
			// without waiting for any dismiss callback.
			removeDialog(manage.beginTransaction(), inintCameraDialogFragment);
			inintCameraDialogFragment = null;
		}
	}
}
