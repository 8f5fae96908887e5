/*
 * Test screen that shows a camera preview and, on a button press, takes a picture and passes its
 * bytes to KakaLibPosterDecodeManager for poster decoding. The camera opens in onStart once a
 * preview surface exists, either at once or later from surfaceCreated, and closes in onStop;
 * hasSurface records whether the surface is alive. The preview restarts after a failed decode and
 * when the result page returns with result code 19.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.quatavio.R;

import java.io.IOException;

public class KakaLibPosterTestActivity extends FragmentActivity {

	private static final String TAG = "MainActivity";
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed so onStart knows whether it can open
	 * the camera at once.
	 */
	private boolean hasSurface;
	private CameraManager cameraManager;
	private SurfaceView previewView;

	Camera theCamera;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(KakaLibResourceUtil.getLayoutIdByName(this,
				"kakalib_poster_demo_activity", R.layout.activity_chatlogin));

		previewView = (SurfaceView) this.findViewById(KakaLibResourceUtil
				.getIdByName(this, "preview_view",
						R.style.aliwx_common_title_style_blue));

		View view = findViewById(KakaLibResourceUtil.getIdByName(this,
				"buttonPosterScan", R.style.aliwx_common_title_text_shadow));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the last callback is supplied; it receives the captured picture data.
				cameraManager.takePicture(null, null,
						new Camera.PictureCallback() {

							@Override
							public void onPictureTaken(final byte[] data,
									Camera camera) {
								KakaLibPosterDecodeManager.KakaLibPosterCallback kakaLibPosterCallback = new KakaLibPosterDecodeManager.KakaLibPosterCallback() {

									@Override
									public void posterScanFailed() {
										// A failed decode restarts the preview so another picture
										// can be taken.
										try {
											cameraManager
													.startPreviewRetry();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void posterScanResultPageHasStart() {
									}
								};
								try {
									KakaLibPosterDecodeManager decoder = new KakaLibPosterDecodeManager(
											KakaLibPosterTestActivity.this,
											kakaLibPosterCallback);

									// The picture size from the camera parameters gives the
									// decoder the dimensions of the captured data.
									decoder.decodePoster(data, camera
											.getParameters().getPictureSize().width,
											camera.getParameters().getPictureSize().height);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 19 is the result code set by the poster result page when it is created, so a return
		// from that page resumes the preview.
		if (resultCode == 19) {
			try {
				cameraManager.startPreviewRetry();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new manager is made on each start because onStop closes the driver.
		cameraManager = new CameraManager(getApplicationContext());
		SurfaceHolder surfaceHolder = previewView.getHolder();
		// If the surface still exists the camera opens now; otherwise opening waits for
		// surfaceCreated.
		if (hasSurface) {
			initCameraAndStartPreview(surfaceHolder);
		} else {
			surfaceHolder.addCallback(surfaceHolderCallback);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeCameraDriver();
	}

	private void closeCameraDriver() {
		// Only an open camera is stopped and closed, so a second call does nothing.
		if (cameraManager != null && cameraManager.isOpen()) {
			cameraManager.stopPreview();
			cameraManager.closeDriver();
		}
	}

	SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			hasSurface = false;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (!hasSurface) {
				hasSurface = true;
			}
			initCameraAndStartPreview(holder);
		}
	};

	private void initCameraAndStartPreview(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}

		// Covers a call before onStart has created a manager.
		if (cameraManager == null) {
			cameraManager = new CameraManager(this);

		}
		// Open failures are only logged; the preview starts only if the camera actually opened.
		if (!cameraManager.isOpen()) {
			try {
				cameraManager.openDriver(false);

			} catch (IOException ioe) {
				Log.w(TAG, ioe);
			} catch (RuntimeException e) {
				Log.w(TAG, "Unexpected error initializing camera", e);
			}
			if (cameraManager.isOpen()) {
				try {
					cameraManager.startPreviewRetry();
				} catch (Exception e) {
					Log.w(TAG, "Unexpected error starting camera preview", e);
				}
			}
		}
	}
}
