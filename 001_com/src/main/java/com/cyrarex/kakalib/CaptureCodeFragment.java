/*
 * Runs a camera scanning screen as a Fragment. It places a SurfaceView under its overlay views,
 * opens the camera and starts preview on a worker thread, and asks for single preview frames that
 * go to the KakaLibScanController, which calls back through the KakaLibPreviewController methods
 * to restart scanning, lock onto a found code or play a sound. The lifecycle drives the camera:
 * onResume builds a fresh CameraManager and either starts at once or waits for surfaceCreated,
 * while onPause hands the current manager to a thread that stops and closes it. Worker threads and
 * the UI thread share cameraManager and use it as the lock around open, close and frame requests.
 * They also coordinate through the flags isResume, hasSurface, inScanning, cameraOpening and
 * cameraStartEnd. The screen can also decode a picture picked from the gallery, toggle the torch,
 * and zoom by seek bar, pinch or one-finger drag.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.util.ImageTool;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.cyrarex.kakalib.views.CameraLocateView;
import com.cyrarex.kakalib.views.KakaLibBarCodeScanView;
import com.taobao.quatavio.R;

import java.io.File;
import java.io.IOException;

/**
 * setScanController should be called before onCreate. onCreate passes the controller's current
 * value to the dialog helper, and the same controller is the target of every frame request and
 * album decode.
 */
public class CaptureCodeFragment extends Fragment implements
		KakaLibPreviewController {

	/**
	 * A Fragment needs a public no-argument constructor so the framework can re-create it, which
	 * is why configuration goes through setters and not constructor arguments.
	 */
	public CaptureCodeFragment() {
	}

	private static final String TAG = "ScanFragment";

	/**
	 * Request code for the gallery pick started in decodeQRFromAlbum and matched in
	 * onActivityResult.
	 */
	protected static final int REQUEST_CODE_GET_ALBUM = 1;

	/**
	 * Page name attached to the help-button tracking event and to the duration event sent from
	 * onDestroy.
	 */
	public static final String pageName = "huoyansdk_main";

	/**
	 * True between onResume and onPause. Camera starts are refused while it is false, so a late
	 * surface callback after pause does not reopen the camera.
	 */
	private boolean isResume;

	/**
	 * WHAT_SEEKBAR_SHOW and WHAT_SEEKBAR_HIDE are the message codes handled by seekBarHandeler.
	 * Callers remove pending ones before sending, so a queued hide cannot undo a fresh show.
	 */
	private static final int WHAT_SEEKBAR_SHOW = 0;
	private static final int WHAT_SEEKBAR_HIDE = 1;
	/**
	 * Delay in milliseconds before the zoom bar hides after a touch ends or after the first
	 * successful start.
	 */
	private static final int ZOOMBAR_HIDE_DELY = 2000;

	/**
	 * Passed to CameraManager.openDriver on each start. It is set from config in onCreate and
	 * replaced by changeCameraFacing before the camera is restarted.
	 */
	protected boolean frontPrecedence;

	/**
	 * Overlay that shows a picked gallery photo over the preview. While it is non-null, onResume
	 * skips the open-camera dialog. restartPreviewModeAndRequestOneFrame removes it and clears it.
	 */
	private View albumResultUI;

	/**
	 * Lets a host follow a camera facing switch. Both methods are posted to the UI thread:
	 * closeOldCameraFinish from changeCameraFacing, startNewCameraFinish after each camera start
	 * that reaches startNewCameraFinish with an attached activity.
	 */
	public static interface ChangeCameraFacingCallback {
		public void closeOldCameraFinish(boolean successed);

		public void startNewCameraFinish(boolean successed);
	}

	/**
	 * Static, so KaKaLibConfig.sdkGlobalInit runs only on the first onCreate in the process,
	 * whatever the number of fragment instances.
	 */
	private static boolean hasSdkGlobalInit = false;

	/**
	 * Start time set in each onCreate. It is used for timing logs and for the duration reported in
	 * onDestroy.
	 */
	private static long time = 0;

	public boolean isNeedTitleBar() {
		return needTitleBar;
	}

	public void setNeedTitleBar(boolean needTitleBar) {
		this.needTitleBar = needTitleBar;
	}

	public boolean isInScanning() {
		return inScanning;
	}

	public void setInScanning(boolean inScanning) {
		this.inScanning = inScanning;
	}

	/**
	 * Stores the controller that receives preview frames and album decode requests.
	 */
	public void setScanController(KakaLibScanController scanController) {
		this.scanController = scanController;
	}

	/**
	 * Replaced with a new instance on every resumed(), and the old instance is closed by the
	 * thread started in paused(). Worker threads synchronize on whichever instance they read, and
	 * onDestroy sets it to null.
	 */
	private CameraManager cameraManager;

	/**
	 * Starts the camera only when a preview surface holder, a manager and a resumed fragment all
	 * exist and no open is already running. In every other case it just marks the start as
	 * finished, so the back key stops being swallowed. The real work runs on a new thread so
	 * opening the camera does not block the UI thread.
	 */
	private void initCameraAndStartPreview(final boolean hasSwitchFacing) {
		KakaLibLog.printTime("initCameraAndStartPreview start frontPrecedence="
				+ hasSwitchFacing);
		// Called from onCreate before any SurfaceView exists, this branch is taken and only
		// cameraStartEnd changes. The real start comes later from resumed() or surfaceCreated.
		if (previewView == null || previewView.getHolder() == null
				|| cameraManager == null || cameraOpening) {
			cameraStartEnd = true;
		} else {
			if (!isResume) {
				cameraStartEnd = true;
				return;
			}

			// The thread runs initCamera, attaches the surface, starts preview and then requests
			// the first frame. Each step runs only if the one before it succeeded, and the outcome
			// is reported through startNewCameraFinish.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						boolean success = initCamera(hasSwitchFacing);
						boolean invokeMethodSuccess = false;
						// The preview display is attached under the manager's lock so it cannot
						// interleave with closeCameraDriver or a frame request on another thread.
						// A failure here counts as a failed start.
						synchronized (cameraManager) {
							Camera camera1 = cameraManager.getCamera();
							if (camera1 != null) {
								try {
									camera1.setPreviewDisplay(previewView
											.getHolder());
								} catch (Exception e) {
									e.printStackTrace();
									success = false;
								}
							}
							KakaLibLog.printTime("initCamera end");
						}
						if (success) {
							// The open-camera dialog is dismissed only once the camera is open
							// with a surface. A failure shows the error dialog instead.
							viewHelper
									.dismissOpenCameraDialog(getActivity());
							KakaLibLog
									.printTime("开始到结束动画用时"
											+ (System.currentTimeMillis() - time));
							invokeMethodSuccess = invokeCameraPreviewMethod();
							if (invokeMethodSuccess) {
								// The first frame is requested only while scanning, so a start
								// that follows a gallery pick (inScanning false) shows preview
								// without feeding frames to the controller.
								if (inScanning) {
									KakaLibLog
											.printTime("restartPreviewModeAndRequestOneFrame start");
									restartPreviewModeAndRequestOneFrame();
									KakaLibLog
											.printTime("restartPreviewModeAndRequestOneFrame end");
								}
							} else {
								viewHelper
										.showOpenCameraErrorDialog(getActivity());
							}
							KakaLibLog.printTime("invokeCameraPreviewMethod end");
							// From here on, success means that the preview really started, not
							// just that the camera opened. This is the value startNewCameraFinish
							// receives.
							success = invokeMethodSuccess;

						} else {
							viewHelper.showOpenCameraErrorDialog(getActivity());
						}
						KakaLibLog.printTime("startNewCameraFinish start");
						startNewCameraFinish(success);
						KakaLibLog.Logd(TAG, "inScanning=" + inScanning);
						KakaLibLog.printTime("initCameraAndStartPreview end");
					} catch (Exception e) {
					}
				}
			}).start();

		}
	}

	private boolean cameraStartEnd = false;

	/**
	 * 启动后摄像头拿到摄像头后回调这个方法
	 * 
	 * @param successed
	 */
	private void startNewCameraFinish(final boolean successed) {
		// Runs on the camera worker thread, so all view work is posted to the UI thread.
		KakaLibLog.Logd(TAG, "startNewCameraFinish=" + successed);
		KakaLibLog.Logd(TAG, "startNewCameraFinish changeCameraFacingCallback="
				+ getChangeCameraFacingCallback());
		KakaLibLog.Logd(TAG, "startNewCameraFinish getActivity() != null ="
				+ (getActivity() != null));
		// When the fragment is detached nothing is posted and cameraStartEnd is left unchanged.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (successed) {
						setInnerScanViewVisibility(View.VISIBLE);
						// With zoom enabled, setInitZoom sets the seek bar range from the camera.
						// On the first start after onCreate the bar is then shown and a hide is
						// queued ZOOMBAR_HIDE_DELY later.
						if (KaKaLibConfig.isNeedZoom()) {
							setInitZoom();
							setInnerZoomControllerVisibility(View.VISIBLE);
							if (needShowZoomAtFirst) {
								seekBarHandeler
										.removeMessages(WHAT_SEEKBAR_HIDE);
								seekBarHandeler
										.removeMessages(WHAT_SEEKBAR_SHOW);
								seekBarHandeler
										.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
								seekBarHandeler.sendEmptyMessageDelayed(
										WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
							}
						} else {
							setInnerZoomControllerVisibility(View.INVISIBLE);
						}
					} else {
						// The seek bar is disabled after a failed start so user drags cannot call
						// changeZoom on a camera that is not running.
						if (zoomSeekBar != null) {
							zoomSeekBar.setEnabled(false);
						}
					}
				}
			});

			if (getChangeCameraFacingCallback() != null && getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getChangeCameraFacingCallback().startNewCameraFinish(
								successed);
					}
				});

			}
			// Releases the back key, which the key listener set in onResume swallows while this is
			// false.
			cameraStartEnd = true;
		}
	}
	
	/**
	 * Overlay that draws the rectangle of a found code. initViews hands it the scan box view, and
	 * lockTargetArea feeds it rectangles.
	 */
	private CameraLocateView imageViewLock;

	/**
	 * Highest camera zoom index, read in setInitZoom. changeZoom clamps to it.
	 */
	private int maxZoom;

	private SoundPool mSoundPool;

	/**
	 * Tracks whether the current SurfaceView has a live surface. resumed() uses it to choose
	 * between starting at once and waiting for surfaceCreated.
	 */
	private boolean hasSurface;

	private SurfaceView previewView;

	private View poweredby;

	/**
	 * Set in onCreate and cleared in onPause or when zoom is not supported. Only the first start
	 * after creation flashes the zoom bar.
	 */
	private boolean needShowZoomAtFirst;

	private KakaLibScanController scanController;

	private ViewGroup rootView;

	/**
	 * Surface callbacks registered in resumed() on each new SurfaceView. surfaceCreated is where
	 * the camera normally starts after a resume.
	 */
	private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			KakaLibLog.Logi(TAG, "------ WARNING *** surfaceChanged() ");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			KakaLibLog.Logi(TAG, "------ WARNING *** surfaceCreated() ");
			if (null == holder) {
				KakaLibLog
						.Loge(TAG,
								"----- WARNING *** surfaceCreated() gave us a null surface!");
			}
			if (!hasSurface) {
				hasSurface = true;
			}
			// Still gated on isResume inside initCameraAndStartPreview, so a surface created while
			// paused does not open the camera.
			initCameraAndStartPreview(frontPrecedence);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Cleared so the next resumed() rebuilds the SurfaceView and waits for a new
			// surfaceCreated.
			hasSurface = false;
		}
	};

	private ImageButton imageButtonScanTorch;

	private boolean needTitleBar;

	private boolean inScanning;

	private TextView textViewTopTip;

	private ImageButton buttonQRDecodeGetPhotoFromAlbum;

	private CaptureCodeFragment.ChangeCameraFacingCallback changeCameraFacingCallback;

	/**
	 * Shared click handler for the help, torch and album buttons. The view ids are resolved by
	 * name on each click, so they match whatever ids the layout lookup produced.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();

			// Help button: records a tracking event and opens the help dialog.
			if (id == KakaLibResourceUtil.getIdByName(getActivity(),
					"imageButtonInfo",
					R.style.Aliwx_ContentOverlay_default)) {
				UserTrackHelper.getUserTrackWrapper().onButtonClick(pageName,
						"huoyansdk_main_help");
				viewHelper.showScanHelpDialog(getActivity());

			} else if (id == KakaLibResourceUtil.getIdByName(getActivity(),
					"imageButtonScanTorch",
					R.style.Aliwx_ContentOverlay)) {
				torchButtonClick((ImageButton) view);
			} else if (id == KakaLibTitleBarHelper
					.getRightImageButtonId(getActivity())) {
				decodeQRFromAlbum();
			}

		}
	};

	/**
	 * Enabled only after setInitZoom finds a zoomable camera. Its range is 0..maxZoomCount steps,
	 * not raw zoom values.
	 */
	private SeekBar zoomSeekBar;

	/**
	 * Camera zoom indexes per seek bar step, computed in setInitZoom and at least 1.
	 */
	private int unitOfZoom;

	private KakaLibCameraDialogHelper viewHelper;

	/**
	 * Host switch for the zoom UI. When false the zoom bar stays invisible and ZoomTouchListener
	 * ignores touches.
	 */
	private boolean needZoom = true;

	private View seekbarComponent;

	@SuppressLint("HandlerLeak")
	private Handler seekBarHandeler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SEEKBAR_SHOW:
				// Show respects needZoom, while hide always hides, so a disabled zoom control
				// never appears.
				if (seekbarComponent != null && needZoom) {
					seekbarComponent.setVisibility(View.VISIBLE);
				}
				break;
			case WHAT_SEEKBAR_HIDE:
				if (seekbarComponent != null) {
					seekbarComponent.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}

		};

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reset on each creation so the start-up logs and the onDestroy duration count from here.
		time = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		KakaLibLog.printTime("CaptureCodeFragment onCreate");
		if (!hasSdkGlobalInit) {
			KaKaLibConfig.sdkGlobalInit(getActivity());
			hasSdkGlobalInit = true;
		}
		cameraStartEnd = false;
		// On this first call previewView is still null, so it only sets cameraStartEnd to true.
		initCameraAndStartPreview(frontPrecedence);
		// Shows a long toast at creation when the device reports no autofocus feature.
		autoFocusCheck();

		KakaLibLog.printTime("CaptureCodeFragment KaKaLibConfig.sdkGlobalInit()");

		// The dialog helper is created here and is needed by onResume, paused and onStop, so those
		// require onCreate to have run first. onDestroy sets it to null.
		viewHelper = new KakaLibCameraDialogHelper(scanController);
		initSoundPool();
		frontPrecedence = KaKaLibConfig.useFrontCameraDefault;
		KakaLibLog.Logd(TAG, "frontPrecedence " + frontPrecedence);
		// Scanning starts enabled, and the zoom bar is flashed once after the first successful
		// start.
		setInScanning(true);
		needShowZoomAtFirst = true;
		KakaLibLog.printTime("CaptureCodeFragment onCreate end");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		KakaLibLog.Logi(TAG, "&&&&&&onCreateView");
		KakaLibLog.printTime("CaptureCodeFragment onCreateView");
		// The layout id is looked up by name with a compiled fallback id. initViews then binds all
		// overlay views before any lifecycle step uses them.
		rootView = (ViewGroup) inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
				"kakalib_capture_fragment", R.layout.kakalib_capture_fragment), container,
				false);
		KakaLibLog.Logi(TAG, "&&&&&&onCreateView inflate end");
		initViews(rootView);
		KakaLibLog.Logi(TAG, "&&&&&&onCreateView initViews end");
		KakaLibLog.printTime("CaptureCodeFragment onCreateView end");
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	public void onResume() {
		super.onResume();
		// The key listener only acts while this view has focus, hence the focus request before it
		// is attached.
		if (getView() != null) {
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
			getView().setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// swallow back presses until the camera start has finished
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (cameraStartEnd) {
							return false;
						} else {
							return true;
						}

					}

					return false;
				}
			});
		}
		// Must be set before resumed(), because initCameraAndStartPreview refuses to start while
		// isResume is false.
		isResume = true;
		KakaLibLog.printTime("CaptureCodeFragment onResume");
		// The open-camera dialog is skipped while a gallery result is on screen. It is dismissed
		// when the camera start succeeds and removed without animation in onStop.
		if (albumResultUI == null) {
			viewHelper.showOpenCameraDialog(getFragmentManager());
		}
		resumed();
		KakaLibLog.printTime("CaptureCodeFragment resumed end");
		// The scan box is hidden until startNewCameraFinish reports a successful start and shows
		// it.
		setInnerScanViewVisibility(View.INVISIBLE);
		// Resets the torch tag and icon to off on every resume.
		initScanTorch();
		KakaLibLog.printTime("CaptureCodeFragment initScanTorch end");
		setBottomTipTextView();
		KakaLibLog.printTime("CaptureCodeFragment onResume end");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reports the time since the latest onCreate, in milliseconds narrowed to int.
		UserTrackHelper.getUserTrackWrapper().commitEvent2001(pageName,
				(int) (System.currentTimeMillis() - time));
		albumResultUI = null;
		viewHelper = null;
		barCodeScanView = null;
		buttonQRDecodeGetPhotoFromAlbum = null;
		changeCameraFacingCallback = null;
		imageViewLock = null;
		imageButtonScanTorch = null;
		onZoomSeekBarChangeListener = null;
		poweredby = null;
		rootView = null;
		scanController = null;
		seekbarComponent = null;
		surfaceHolderCallback = null;
		previewView = null;
		textViewTopTip = null;
		zoomSeekBar = null;
		// The field is cleared inside the manager's monitor, so this waits until a worker thread
		// that holds the lock has left its block.
		if (cameraManager != null) {
			synchronized (cameraManager) {
				cameraManager = null;
			}
		}
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	private void resumed() {
		KakaLibLog.Logi(TAG,
				"&&&&&&showOpenCameraDialog end,hasSurface" + hasSurface);
		// A new manager on every resume. The previous one was already captured by paused() for its
		// closing thread, so the two never share state.
		cameraManager = new CameraManager(getActivity().getApplicationContext());

		// If the old surface survived (for example after changeCameraFacing), the camera starts at
		// once. Otherwise a new SurfaceView is added and the start waits for surfaceCreated.
		if (hasSurface) {
			initCameraAndStartPreview(frontPrecedence);
		} else {

			KakaLibLog.Logi(TAG, "------addCallback");
			addSurfaceView();
			SurfaceHolder surfaceHodler = previewView.getHolder();
			surfaceHodler.addCallback(surfaceHolderCallback);
			// Push-buffer type is what camera preview needs on old platform versions; newer
			// versions set it themselves.
			surfaceHodler.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	private void addSurfaceView() {
		// Any previous SurfaceView is removed first, so only one preview surface is ever inside
		// rootView.
		ViewGroup root = rootView;
		if (previewView != null) {
			root.removeView(previewView);
		}

		previewView = new SurfaceView(getActivity());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		previewView.setLayoutParams(layoutParams);
		// Index 0 places the preview beneath every overlay child, so the scan box, buttons and tip
		// text are drawn on top of it.
		root.addView(previewView, 0);
	}

	private void setBottomTipTextView() {
		if (textViewTopTip != null) {

			String tip = null;
			// A tip passed by the host activity as the "ExtraTipMsg" intent extra takes priority
			// over the default string.
			if (getActivity() != null && getActivity().getIntent() != null) {
				tip = getActivity().getIntent().getStringExtra(
						"ExtraTipMsg");
			}
			// With no custom tip, the default text is set and the view's visibility is left as it
			// was.
			if (TextUtils.isEmpty(tip)) {
				textViewTopTip.setText(KakaLibResourceUtil.getStringIdByName(
						getActivity(), "kakalib_bar_qr_code"));
			} else {
				textViewTopTip.setVisibility(View.VISIBLE);

				textViewTopTip.setText(tip);
			}
		}
	}

	@Override
	public void onPause() {
		// Cleared first so a start that is still queued or running refuses to reopen the camera
		// once paused.
		isResume = false;
		KakaLibLog.Logi(TAG, "------onPause");
		dismissScanViewAnim();
		paused();
		KakaLibLog.Logi(TAG, "------onPause end");
		super.onPause();

		// Hides the zoom bar at once and turns off the first-start flash, so a later resume does
		// not show it again.
		seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);
		seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_HIDE);
		needShowZoomAtFirst = false;
	}

	private void paused() {
		if (KaKaLibConfig.needInitAnim) {
			viewHelper.showOpenCameraDialog(getFragmentManager());
		}

		// The current manager is copied to a local before the thread starts. A resume that
		// replaces the field cannot redirect the close to the new camera.
		final CameraManager managerToClose = cameraManager;
		new Thread(new Runnable() {

			@Override
			public void run() {
				closeCameraDriver(managerToClose);
			}
		}).start();
		KakaLibLog.Logi(TAG, "------cameraManager.closeDriver end");
		if (!hasSurface) { // hasSurface==false即surfaceView被销毁了
			previewView.getHolder().removeCallback(surfaceHolderCallback);
			hasSurface = false;
		}
	}

	@Override
	public void onStop() {
		KakaLibLog.Logi(TAG, "------onStop");
		// Removes the open-camera dialog without animation, since the fragment is no longer
		// visible.
		viewHelper.dismissOpenCameraDialogWithOutAnim(getFragmentManager());
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_GET_ALBUM:
			if (resultCode == Activity.RESULT_OK) {
				String photoPath = getImagePathFromActivityResultIntent(data);
				// On success the photo overlay is shown and decoding is handed to scanController,
				// and the break leaves inScanning false while that decode runs.
				if (!TextUtils.isEmpty(photoPath)) {
					addUI4AlbumResult(photoPath);
					scanController.performDecodeDecode(photoPath);
					break;
				}  
				else{
					ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_no_image_obtain", 
							R.string.kakalib_no_image_obtain));
				}
			}
			// Reached on cancel or when no file path was found. It only re-enables the scanning
			// flag and requests no frame.
			setInScanning(true);
			break;
		default:
			break;
		}
	}

	private void addUI4AlbumResult(final String path) {
		if (rootView == null) {
			return;
		}
		// The overlay is assigned at once, while the thumbnail is prepared on a worker thread and
		// added later on the UI thread.
		albumResultUI = getActivity().getLayoutInflater().inflate(
				KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_layout_result_of_album",
						R.layout.kakalib_layout_result_of_album), null);
		final ImageView imageView = (ImageView) albumResultUI
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), 
						"kakalibImageViewPhotoFromAlbum", R.style.aliwx_common_title_left_btn_shadow));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					KakaLibLog.Logd(TAG, "path" + path);
					// The thumbnail is bounded by 1.3 times the screen size, for example 1404 x
					// 2496 on a 1080 x 1920 screen.
					final Point size = KaKaLibUtils
							.getScreenSize(getActivity());
					final Bitmap bitmap = ImageTool.createThumbnail(new File(
							path), (int) (size.x * 1.3),
							(int) (size.y * 1.3), true);
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (bitmap != null) {
									LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
											.getLayoutParams();
									// A narrow image gets half the screen width, otherwise the
									// full width. With a 1080-pixel screen, a 300-pixel bitmap
									// (900 < 1080) gets 540, and a 400-pixel bitmap (1200) gets
									// 1080.
									lp.width = bitmap.getWidth() * 3 < size.x ? size.x / 2
											: size.x;
									lp.height = lp.height;
									imageView.setLayoutParams(lp);
									imageView.setImageBitmap(bitmap);
									albumResultUI
											.setLayoutParams(rootView
													.getLayoutParams());
									// Removing first keeps addView from failing when the overlay
									// is already attached. Adding it last puts it above every
									// other child.
									rootView.removeView(albumResultUI);
									rootView.addView(albumResultUI);
								}
							}
						});
					}
				} catch (Exception e) {

				}
			}
		}).start();

	}

	private void initViews(View v) {
		initHeaders(v);
		textViewTopTip = (TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewTopTip",
				R.style.Aliwx_ConverationStyle_default));

		poweredby = v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "poweredby", R.style.Aliwx_DialogWindowTitle));

		barCodeScanView = (KakaLibBarCodeScanView) v
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "barCodeScanView",
						R.style.Aliwx_ChattingDetailStyle_green));

		imageViewLock = (CameraLocateView) v
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewLock",
								R.style.Aliwx_ChattingDetailStyle_orange));

		// The lock overlay needs the scan box view so it can place found rectangles relative to
		// it.
		imageViewLock.setBoxView(barCodeScanView);
		imageButtonScanTorch = (ImageButton) v
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), 
						"imageButtonScanTorch", R.style.Aliwx_ContentOverlay));
		initScanTorch();
		seekbarComponent = v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
				"seekbarComponent", R.style.Aliwx_Theme_Translucent));
		zoomSeekBar = (SeekBar) v.findViewById(KakaLibResourceUtil.getIdByName(
				getActivity(), "kakalib_seekbar", com.alibaba.aliweex.R.style.AppTheme));
		// Disabled until setInitZoom confirms that the camera supports zoom.
		zoomSeekBar.setEnabled(false);
		zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					KakaLibLog.Loge(TAG, "onTouch ACTION_DOWN");
					seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
					seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
					break;
				case MotionEvent.ACTION_UP:
					KakaLibLog.Loge(TAG, "onTouch ACTION_UP");
					seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
							ZOOMBAR_HIDE_DELY);
					break;
				default:
					break;
				}
				// Returning false lets the SeekBar still handle the touch itself. This listener
				// only shows the bar on press and queues the hide on release.
				return false;
			}
		});
		// onZoomSeekBarChangeListener is a field initialized before onCreate, so it is already set
		// when this runs.
		zoomSeekBar.setOnSeekBarChangeListener(onZoomSeekBarChangeListener);
		View.OnClickListener listener = buttonClickListener;
		v.findViewById(
				KakaLibResourceUtil.getIdByName(getActivity(),
						"imageButtonInfo", R.style.Aliwx_ContentOverlay_default)).setOnClickListener(
				listener);
	}

	private void initHeaders(View v) {
		// With a title bar, its right button becomes the gallery button and its left button sends
		// back. Without one, the title view is hidden.
		if (this.isNeedTitleBar()) {
			buttonQRDecodeGetPhotoFromAlbum = (ImageButton) v
					.findViewById(KakaLibTitleBarHelper
							.getRightImageButtonId(getActivity()));
			buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.VISIBLE);
			buttonQRDecodeGetPhotoFromAlbum.setImageResource(KakaLibResourceUtil.
					getDrawableIdByName(getActivity(),
							"kakalib_scan_from_album_selector"));
			buttonQRDecodeGetPhotoFromAlbum.setBackgroundDrawable(null);
			View.OnClickListener listener = buttonClickListener;
			buttonQRDecodeGetPhotoFromAlbum.setOnClickListener(listener);

			Button buttonBack = (Button) v.findViewById(KakaLibTitleBarHelper
					.getLeftButtonId(getActivity()));
			buttonBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
			buttonBack.setText(KakaLibResourceUtil.getStringIdByName(
					getActivity(), "kakalib_activity_name_scan"));
		} else {
			v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "title")).setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the zoom bar ZOOMBAR_HIDE_DELY after a drag ends and keeps it shown during a drag.
	 */
	private SeekBar.OnSeekBarChangeListener onZoomSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			KakaLibLog.Loge(TAG, "onStopTrackingTouch");
			seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
					ZOOMBAR_HIDE_DELY);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			KakaLibLog.Loge(TAG, "onStartTrackingTouch");
			seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
			seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			KakaLibLog.Loge(TAG, "onProgressChanged");
			// Only user drags on an enabled bar change zoom. Programmatic setProgress calls from
			// setInitZoom and ZoomTouchListener have fromUser false, and ZoomTouchListener applies
			// zoom itself.
			if (seekBar.isEnabled() && fromUser) {
				changeZoom(progress);
			}

		}
	};

	private void changeZoom(int progress) {
		// Turns seek bar steps into a camera zoom index. With maxZoom 30 and 7 steps, unitOfZoom
		// is 4, so step 7 gives 28. With maxZoom 5, unitOfZoom is 1, and step 5 gives 5.
		int zoom = unitOfZoom * progress;
		zoom = zoom > maxZoom ? maxZoom : zoom;
		cameraManager.changeZoom(zoom);
	}

	/**
	 * Set while initCamera is opening a camera so a second start that overlaps it returns false
	 * and does not open twice.
	 */
	private boolean cameraOpening = false;

	/**
	 * Number of seek bar steps, 7 by default. setInitZoom lowers it when the camera's maxZoom is
	 * smaller, and it is never raised again.
	 */
	private int maxZoomCount = 7;

	protected void initScanTorch() {
		// Without a flash the torch button is removed from layout. Otherwise its tag holds the
		// torch state as a Boolean, starting at off.
		if (!getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			imageButtonScanTorch.setVisibility(View.GONE);
		} else {
			imageButtonScanTorch.setTag(Boolean.FALSE);
			imageButtonScanTorch.setImageResource(KakaLibResourceUtil.getDrawableIdByName(
					getActivity(), "kakalib_scan_flashlight_normal",
					com.alipay.android.app.R.drawable.alipay_msp_info_gray));
			View.OnClickListener l = buttonClickListener;
			imageButtonScanTorch.setOnClickListener(l);
		}
	}

	public void decodeQRFromAlbum() {
		// Stops feeding frames and hides the scan box before the picker opens. If the picker
		// cannot start, a toast is shown and scanning restarts.
		stopCameraFrame();
		try {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_CODE_GET_ALBUM);

		} catch (Exception e) {
			ToastUtil.toastLongMsg(getActivity(), "获取图片失败");
			restartPreviewModeAndRequestOneFrame();
		}
	}

	public void torchButtonClick(final ImageButton v) {
		if (v != null) {
			// The new state is the inverse of the Boolean tag set in initScanTorch. The button
			// stays disabled until the worker thread has applied the torch and updated the icon.
			final Boolean newTorchSetting = !((Boolean) v.getTag())
					.booleanValue();
			v.setEnabled(false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					KakaLibLog.Logd("TAG", "start set flashLight");
					if (cameraManager != null) {
						cameraManager.setTorch(newTorchSetting);
						KakaLibLog.Logd("TAG", "end set flashLight");
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										v.setTag(newTorchSetting);
										if (newTorchSetting) {
											v.setImageResource(KakaLibResourceUtil.
													getDrawableIdByName(
															getActivity(),
															"kakalib_scan_flashlight_effect",
															com.alipay.android.app.R.drawable.alipay_msp_info));
										} else {
											v.setImageResource(KakaLibResourceUtil.
													getDrawableIdByName(
															getActivity(),
															"kakalib_scan_flashlight_normal",
															com.alipay.android.app.R.drawable.alipay_msp_info_gray));
										}

										v.setEnabled(true);
									} catch (Exception e) {

									}
								}
							});
						}

					}
				}
			}).start();
		}
	}

	/**
	 * Runs on the camera worker thread. It returns true when the manager is already open or
	 * openDriver succeeds, and false when another open is in progress, the fragment is not
	 * resumed, or opening throws.
	 */
	private boolean initCamera(boolean hasSwitchFacing) {
		boolean success = false;
		if (!cameraOpening) {
			cameraOpening = true;
			Log.w(TAG, "------initCamera() called");
			if (null == cameraManager) {
				// Normally resumed() has already built the manager. This covers a start without
				// one, using the activity as context.
				cameraManager = new CameraManager(getActivity());
			}
			// An already open camera counts as success, for example when a surface callback
			// arrives after a direct start.
			if (cameraManager.isOpen()) {
				Log.w(TAG, "------initCamera() while already open -- late SurfaceView callback?");
				success = true;
				cameraOpening = false;
			} else {
				if (isResume) {
					try {
						// Opened under the manager's lock so closeCameraDriver on another thread
						// cannot run in the middle of the open.
						synchronized (cameraManager) {
							cameraManager.openDriver(hasSwitchFacing);
							success = true;
							cameraOpening = false;
							return success;
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached only after a caught failure, since the success path returns from
					// inside the lock.
					cameraOpening = false;
					success = false;
				} else {
					cameraOpening = false;
					success = false;
				}

			}
		}

		return success;
	}

	private void closeCameraDriver() {
		closeCameraDriver(cameraManager);
	}

	/**
	 * Stops preview before closing the driver, under the same lock as the open and frame paths.
	 * Any exception during the close is ignored.
	 */
	private void closeCameraDriver(CameraManager manager) {
		try {
			if (manager != null) {
				synchronized (manager) {
					KakaLibLog.Logi(TAG, "--->?call stopCurrentMode");
					manager.stopPreview();
					KakaLibLog.Logi(TAG, "--->?call stopPreview");
					manager.closeDriver();
					KakaLibLog.Logi(TAG, "--->?call closeDriver");
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public boolean invokeCameraPreviewMethod() {
		boolean success = false;
		// Preview can only start on an open camera. Otherwise this returns false and the caller
		// shows the open-camera error dialog.
		if (cameraManager != null && cameraManager.isOpen()) {
			try {
				cameraManager.startPreviewRetry();

				success = true;
			} catch (Exception e) {
				KakaLibLog.Loge(TAG, e.getLocalizedMessage());
			}
		}
		return success;
	}

	@Override
	public boolean restartPreviewMode() {
		// Only re-enables scanning. Frames are requested by restartPreviewModeAndRequestOneFrame.
		setInScanning(true);
		return true;
	}

	@Override
	public boolean restartPreviewModeAndRequestOneFrame() {
		// A shown gallery result is removed on the UI thread first, since this may be called from
		// a worker thread.
		if (albumResultUI != null && rootView != null && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (rootView != null) {
						rootView.removeView(albumResultUI);
					}
					albumResultUI = null;
				}
			});
		}

		// The scan box is shown and a frame requested only when the camera is open. The return
		// value is the result of that request, or false.
		boolean success = restartPreviewMode();
		if (success && getActivity() != null) {
			KakaLibLog.Logd(TAG, "restartPreviewModeAndRequestOneFrame...");
			if (cameraManager != null && cameraManager.isOpen()) {
				startScanViewAnim();
				return requestOneFramePreviewCallback();
			}
		}
		return false;
	}

	private void startScanViewAnim() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setInnerScanViewVisibility(View.VISIBLE);
					if (barCodeScanView != null) {

						barCodeScanView.requestLayout();
					}
				}
			});
		}
	}

	@Override
	public boolean requestCameraFrame() {
		// Always returns false, whatever the outcome of the request.
		requestOneFramePreviewCallback();
		return false;
	}

	/**
	 * Asks the open camera for one preview frame delivered to scanController, so each further
	 * frame needs another call. It returns false when there is no manager, scanning is off, or the
	 * request throws.
	 */
	private boolean requestOneFramePreviewCallback() {
		boolean success = true;
		KakaLibLog.Logd(TAG, "requestOneFramePreviewCallback...inScanning="
				+ inScanning + ",cameraManager==null"
				+ (cameraManager == null));
		if (cameraManager != null && inScanning) {
			synchronized (cameraManager) {
				try {
					// The current SurfaceView holder is attached again before each request, since
					// resumed() may have replaced the view.
					cameraManager
							.updatePreviewDisplayHolder(previewView.getHolder());
					cameraManager.requestPreviewFrame(scanController);
					// If the scan box is hidden, the request still counts as success and the box
					// is shown again.
					if (barCodeScanView == null
							|| barCodeScanView.getVisibility() == View.VISIBLE) {
						success = true;
					} else {
						startScanViewAnim();

					}
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				}
			}
		} else {
			success = false;
		}
		return success;
	}

	@Override
	public boolean stopCameraFrame() {
		// Turns off scanning and hides the scan box. It always returns false.
		stopReceptFramePreviewCallback();
		return false;
	}

	private void stopReceptFramePreviewCallback() {
		setInScanning(false);
		dismissScanViewAnim();
	}

	private void dismissScanViewAnim() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setInnerScanViewVisibility(View.INVISIBLE);
				}
			});
		}
	}

	private void playSound() {
		if (mSoundPool != null) {
			mSoundPool.play(1, 1, 1, 0, 0, 1);
		}
	}

	private void initSoundPool() {
		try {
			// Up to 10 streams on the system audio stream. If creating or loading throws, the pool
			// stays null and playback is skipped.
			mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			mSoundPool.load(getActivity(), KakaLibResourceUtil.getRawIdByName(getActivity(),
					"kakalib_scan", com.taobao.login4android.R.xml.alipay_account_preferences), 1);
		} catch (Exception e) {
			mSoundPool = null;
		}

	}

	@Override
	public boolean playScanSuccessSound() {
		if (mSoundPool != null) {
			// Plays sample id 1 at full volume without looping, the sample loaded in
			// initSoundPool. It always returns false.
			mSoundPool.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
		}
		return false;
	}

	/** Marks where the code was found (the lock animation of the preview). */
	@Override
	public boolean playLockAnim(DecodeResult decodeResult) {
		lockTargetArea(decodeResult);
		return true;
	}

	public void lockTargetArea(DecodeResult result) {
		KakaLibLog.Logd(TAG, "lockTargetArea start");
		// No lock rectangle is drawn when the host has turned off the scan view, or when the
		// result has zero width or height.
		if (!needShowScanView) {
			return;
		}
		if (result.width == 0 || result.height == 0) {
			return;
		}
		try {

			// The rectangle is built from the result's origin and size. x=100, y=50, width 200,
			// height 120 give left 100, top 50, right 300, bottom 170.
			Rect rect = new Rect();
			rect.left = result.x;
			rect.right = result.x + result.width;
			rect.top = result.y;
			rect.bottom = result.y + result.height;
			KakaLibLog.Logd(TAG, "lockTargetArea to rect " + rect);
			if (imageViewLock != null) {
				// The preview size is passed along with the rectangle so the overlay can map
				// preview coordinates to its own size.
				imageViewLock
						.setCameraResolution(cameraManager.getCameraPreviewSize());
				imageViewLock.setRects(rect);
				KakaLibLog.Logd(TAG, "lockTargetArea end");
			}
		} catch (Exception e) {
		}

	}

	private String getImagePathFromActivityResultIntent(Intent data) {
		String imagePath = null;
		try {
			Uri selectedImage = null;
			if (data != null) {
				selectedImage = data.getData();
			}
			if (selectedImage != null) {
				// A file URI already holds the path. Any other URI is resolved through the media
				// store's DATA column.
				if ("file".equals(selectedImage.getScheme())) {
					imagePath = selectedImage.getPath();
				} else {

					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().managedQuery(selectedImage,
							filePathColumn, null, null, null);
					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imagePath = cursor.getString(index);
				}
				// The path is kept only if the file exists, and it is returned in absolute form. A
				// missing file, a null intent or any exception gives null.
				File f = new File(imagePath);
				if (f != null && f.exists()) {
					KakaLibLog.Logi(TAG, "pick image file exists:" + f.exists());
					imagePath = f.getAbsolutePath();
				} else {
					imagePath = null;
				}
				KakaLibLog.Logi(TAG, "pick image:" + imagePath);
			}
		} catch (Exception e) {
			KakaLibLog.Loge("TAG", "get image error:" + e.getLocalizedMessage());
		}
		return imagePath;
	}

	@Override
	public Point getPreviewSize() {
		// Null when no manager exists, for example before the first onResume or after onDestroy.
		Point previewSize = null;
		if (cameraManager == null) {
			KakaLibLog.Logd(TAG, "cameraManager == null");

		} else {
			previewSize = cameraManager.getCameraPreviewSize();
		}
		return previewSize;
	}

	private KakaLibBarCodeScanView barCodeScanView;

	public void setTorchButtonShow(boolean visiable) {
		if (imageButtonScanTorch != null) {
			// Shown only when requested and the device has a flash. Otherwise it is INVISIBLE,
			// which keeps its layout space, unlike the GONE used in initScanTorch.
			if (visiable
					&& getActivity().getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA_FLASH)) {
				imageButtonScanTorch.setVisibility(View.VISIBLE);
			} else {
				imageButtonScanTorch.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setGetImageFromAlbumButtonVisibility(boolean visiable) {
		if (buttonQRDecodeGetPhotoFromAlbum != null) {
			if (visiable) {
				buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.VISIBLE);
			} else {
				buttonQRDecodeGetPhotoFromAlbum.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setTopTipViewVisibility(boolean visiable) {
		if (textViewTopTip != null) {
			if (visiable) {
				textViewTopTip.setVisibility(View.VISIBLE);
			} else {
				textViewTopTip.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setPoweredbyViewVisibility(boolean visiable) {
		if (poweredby != null) {
			if (visiable) {
				poweredby.setVisibility(View.VISIBLE);
			} else {
				poweredby.setVisibility(View.INVISIBLE);
			}

		}
	}

	public void setZoomController(boolean visiable) {
		// The current visibility is applied again through setInnerZoomControllerVisibility, so
		// turning zoom off hides the bar at once.
		needZoom = visiable;
		if (seekbarComponent != null) {
			setInnerZoomControllerVisibility(seekbarComponent.getVisibility());
		}
	}

	private boolean setInnerZoomControllerVisibility(int visibility) {
		boolean success = false;
		if (seekbarComponent != null) {
			// needZoom false forces INVISIBLE whatever was asked. The return value only tells
			// whether the view exists.
			if (needZoom) {
				seekbarComponent.setVisibility(visibility);
			} else {
				seekbarComponent.setVisibility(View.INVISIBLE);
			}
			success = true;
		}
		return success;
	}

	private boolean setInnerScanViewVisibility(int visiable) {
		boolean success = false;
		if (barCodeScanView != null) {
			// The requested visibility applies only while the host allows the scan view and
			// scanning is on. Otherwise the scan box is hidden.
			if (needShowScanView && inScanning) {

				barCodeScanView.setVisibility(visiable);
			} else {
				barCodeScanView.setVisibility(View.INVISIBLE);
			}
			success = true;
		}
		return success;
	}

	public boolean isUseFrontCamera() {
		boolean result = false;
		KakaLibLog.Logd(TAG, "isUseFrontCamera....");
		if (cameraManager != null) {

			result = cameraManager.isUseFrontCamera();
		} else {
			KakaLibLog.Logd(TAG, "isUseFrontCamera cameraManager ==null");
		}
		return result;
	}

	private boolean needShowScanView = true;

	/**
	 * Stores the host's choice and applies it again to the scan box's current visibility. It
	 * returns false before the view exists.
	 */
	public boolean setScanViewVisibility(boolean scanViewVisibility) {
		this.needShowScanView = scanViewVisibility;
		if (barCodeScanView != null) {
			return setInnerScanViewVisibility(barCodeScanView.getVisibility());
		}

		return false;
	}

	public void changeCameraFacing(boolean frontPrecedence) {
		// paused() hands the old camera to a closing thread, and closeOldCameraFinish reports true
		// right away without waiting for that thread. Then resumed() starts a new manager with the
		// new facing, either at once or after surfaceCreated.
		paused();
		closeOldCameraFinish(true);
		this.frontPrecedence = frontPrecedence;
		resumed();
	}

	/**
	 * 关掉摄像头后回调这个方法
	 * 
	 * @param successed
	 */
	private void closeOldCameraFinish(final boolean successed) {
		// Posted to the UI thread, and skipped when no callback is set or the fragment is
		// detached.
		if (changeCameraFacingCallback != null && getActivity() != null) {

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					changeCameraFacingCallback.closeOldCameraFinish(successed);
				}
			});
		}
	}

	public ChangeCameraFacingCallback getChangeCameraFacingCallback() {
		return changeCameraFacingCallback;
	}

	public void setChangeCameraFacingCallback(
			ChangeCameraFacingCallback changeCameraFacingCallback) {
		this.changeCameraFacingCallback = changeCameraFacingCallback;
	}

	/**
	 * Lets a host reach views of this fragment's layout. It returns null before onCreateView or
	 * after onDestroy.
	 */
	public View findViewByIdForExternal(int id) {
		if (rootView != null) {
			return rootView.findViewById(id);
		}
		return null;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Configures the zoom bar from the camera's parameters. It succeeds only for a zoomable camera
	 * with maxZoom above 1. Otherwise it disables the bar and cancels the first-start flash.
	 */
	public void setInitZoom() {
		try {
			if (cameraManager != null) {
				Camera camera = cameraManager.getCamera();
				if (camera != null && camera.getParameters().isZoomSupported()) {
					if (zoomSeekBar != null) {
						int maxZoom = camera.getParameters().getMaxZoom();
						if (maxZoom > 1) {
							zoomSeekBar.setProgress(camera.getParameters()
									.getZoom());
							zoomSeekBar.setEnabled(true);
							this.maxZoom = maxZoom;
							// Example: maxZoom 30 keeps 7 steps, unitOfZoom = 30 / 7 = 4, and a
							// current zoom of 10 shows as step 10 / 4 = 2.
							if (this.maxZoom < maxZoomCount) {
								maxZoomCount = this.maxZoom;
							}
							unitOfZoom = this.maxZoom / maxZoomCount;
							unitOfZoom = unitOfZoom > 0 ? unitOfZoom : 1;
							int curZoom = camera.getParameters().getZoom();
							zoomSeekBar.setMax(maxZoomCount);
							zoomSeekBar.setProgress(curZoom / unitOfZoom);
							// Pinch and drag zoom is attached to the preview only once zoom is
							// confirmed to work.
							previewView
									.setOnTouchListener(new ZoomTouchListener());
							return;
						}
					}

				}
			}
		} catch (Exception e) {
		}
		if (zoomSeekBar != null) {
			zoomSeekBar.setEnabled(false);
		}
		needShowZoomAtFirst = false;
	}

	/**
	 * Adds zoom gestures to the preview: a two-finger pinch or a one-finger vertical drag moves
	 * the zoom bar in whole steps and applies the zoom.
	 */
	public class ZoomTouchListener implements View.OnTouchListener {

		/**
		 * oldDist and oldY are the last pinch distance and finger Y used as baselines. unint is
		 * the pinch distance in pixels per step, reset on each first touch. textSize is not read
		 * in this class.
		 */
		float oldDist;
		float textSize = 0;
		int unint = 50;
		float oldY;

		/**
		 * Moves the zoom seek bar by the given number of steps and applies it to the camera.
		 * 
		 * @param dZoom
		 *            change of progress
		 */
		private void zoom(float dZoom) {
			KakaLibLog.Logd(TAG, "zoom:" + dZoom);
			// The progress is the sum cast to int, so fractions are dropped: 3 + 1.7 gives 4, and
			// 3 - 1.5 gives 1. It is then clamped to 0..max of the bar.
			int newProgress = (int) (zoomSeekBar.getProgress() + dZoom);

			if (newProgress < 0) {
				newProgress = 0;
			}

			if (newProgress > zoomSeekBar.getMax()) {
				newProgress = zoomSeekBar.getMax();
			}
			KakaLibLog.Logd(TAG, "zoom newProgress" + newProgress);
			zoomSeekBar.setProgress(newProgress);
			changeZoom(newProgress);
		}

		/**
		 * Euclidean distance between two pointers of the event, in pixels.
		 */
		private float spacing(MotionEvent event, int pointerIndex1, int pointerIndex2) {
			float x = event.getX(pointerIndex1) - event.getX(pointerIndex2);
			float y = event.getY(pointerIndex1) - event.getY(pointerIndex2);
			return (float) Math.sqrt(x * x + y * y);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Events are consumed only while zoom is active. Otherwise returning false lets the
			// preview handle them normally.
			if (needZoom && cameraManager != null && zoomSeekBar != null
					&& zoomSeekBar.isEnabled()) {
				// Drag pixels per zoom step, using integer maths. A 700-pixel bar with 7 steps
				// gives 700 / 7 * 3 / 5 = 60.
				int dY = zoomSeekBar.getMeasuredHeight() / maxZoomCount * 3
						/ 5;
				int pointCount = event.getPointerCount();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					oldY = event.getY();
					KakaLibLog.Loge(TAG, "onTouch ACTION_DOWN");
					seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
					seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
					// On a 1080-pixel-wide screen, a pinch step becomes 154 pixels.
					unint = KaKaLibUtils.getScreenSize(getActivity()).x / 7;
					break;
				case MotionEvent.ACTION_UP:
					KakaLibLog.Loge(TAG, "onTouch ACTION_UP");
					seekBarHandeler.sendEmptyMessageDelayed(
							WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// The baseline is set when a second finger lands, so a pinch measures change
					// from that moment.
					oldDist = spacing(event, 0, 1);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// The pointer count still includes the finger being lifted. With two, oldY
					// moves to the remaining finger so a one-finger drag does not jump. With
					// three, the pinch baseline is measured again between the two fingers that
					// stay.
					if (pointCount == 2) {
						if (event.getActionIndex() == 0) {
							oldY = event.getY(1);
						} else {
							oldY = event.getY();
						}
					} else if (pointCount == 3) {
						switch (event.getActionIndex()) {
						case 0:
							oldDist = spacing(event, 1, 2);
							break;
						case 1:
							oldDist = spacing(event, 0, 2);
							break;
						case 2:
							oldDist = spacing(event, 0, 1);
							break;
						default:
							break;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// A step is taken only once the distance moves past one unint. With unint 154,
					// spreading from 200 to 400 calls zoom(1.3), which adds 1, and 400 becomes the
					// new baseline.
					if (pointCount == 2) {
						float newDist = spacing(event, 0, 1);
						if (newDist > oldDist + unint) {
							zoom((newDist - oldDist) / unint);
							oldDist = newDist;
						}
						if (newDist < oldDist - unint) {
							zoom((newDist - oldDist) / unint);
							oldDist = newDist;
						}
					} else if (pointCount == 1) {
						// Moving up zooms in. With dY 60, a move from 500 to 370 calls zoom(130 /
						// 60 ≈ 2.17), which adds 2 steps.
						float newY = event.getY();
						if (Math.abs(newY - oldY) > dY) {
							zoom(-(newY - oldY) / dY);
							oldY = newY;
						}
					}
					break;
				default:
					break;
				}
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Only warns: a device without the autofocus feature, or a failed check, gets a long toast.
	 * The resource string is used when it exists, and the built-in text otherwise.
	 */
	private void autoFocusCheck() {
		boolean hasAutoFocus = false;
		try {
			hasAutoFocus = getActivity().getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		} catch (Exception e) {
		}
		if (!hasAutoFocus) {
			int resourceID = KakaLibResourceUtil.getStringIdByName(getActivity(),
					"kakalib_has_no_auto_focus");
			if (resourceID != 0) {
				ToastUtil.toastLongMsg(getActivity(), resourceID);
			} else {
				ToastUtil.toastLongMsg(getActivity(),
						"您的相机缺少自动对焦功能，会影响扫描速度，建议保持距离在10厘米左右。");
			}
		}

	}

}
