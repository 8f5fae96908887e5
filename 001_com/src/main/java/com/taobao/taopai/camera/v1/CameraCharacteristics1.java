/*
 * Holds a fixed snapshot of a legacy camera's capabilities and defaults, exposed as public final
 * fields and through CameraCharacteristicSet. The constructor that takes only Camera.CameraInfo
 * produces a partial instance: flattened is null, every list is empty, and every default or limit
 * is zero or false. The second constructor copies identity fields from an existing instance and
 * fills everything else from Camera.Parameters, converting lists and mode strings to int arrays
 * and codes through CameraCompat1. Both constructors finish by wrapping the size, format and rate
 * arrays in a StreamConfigurationMap1. isPartial tells the two kinds apart.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.android.camera.v1.StreamConfigurationMap1;

import java.util.List;

/**
 * Metadata exported by {@link Camera#getParameters()} and {@link Camera#getCameraInfo(int, Camera.CameraInfo)}
 */
public class CameraCharacteristics1 extends CameraMetadata1 implements CameraCharacteristicSet
{
	/**
	 * 0 based sequential index
	 */
	public final int id;

	/**
	 * flattened string format representation
	 */
	public final String flattened;

	/**
	 * The direction that the camera faces to. It should be FACING_BACK or FACING_FRONT.
	 */
	public final int lensFacing;

	/**
	 * The orientation of the camera image. The value is the angle that the
	 * camera image needs to be rotated clockwise so it shows correctly
	 * on the display in its natural orientation. It should be 0, 90, 180,
	 * or 270. For example, suppose a device has a naturally tall screen. The
	 * back-facing camera sensor is mounted in landscape. You are looking at the
	 * screen. If the top side of the camera sensor is aligned with the right edge
	 * of the screen in natural orientation, the value should be 90. If the top
	 * side of a front-facing camera sensor is aligned with the right of the
	 * screen, the value should be 270.
	 */
	public final int sensorOrientation;

	/**
	 * Specifies whether the shutter sound can be disabled.
	 */
	public final boolean canDisableShutterSound;

	/* supported preview parameter */

	public final int[] supportedPreviewFormatList;

	/**
	 * Like the other supported lists, this is empty in a partial instance and converted from
	 * Camera.Parameters in a full one.
	 */
	public final int[] supportedPreviewFrameRateList;

	/**
	 * Supported fps ranges as converted by CameraCompat1.toRangeArray; the current default range
	 * is matched against this list.
	 */
	public final int[][] supportedPreviewFrameRateRangeList;

	/**
	 * One int array per preview size, from CameraCompat1.toUniqueArray; defaultPreviewSize is
	 * resolved against this list.
	 */
	public final int[][] supportedPreviewSizeList;

	public final int[][] supportedVideoSizeList;

	/* supported picture parameters */

	public final int[] supportedPictureFormatList;

	/**
	 * Never null: the partial constructor stores the shared empty array instead.
	 */
	@NonNull
	public final int[][] supportedPictureSizeList;

	@NonNull
	public final int[][] supportedJpegThumbnailSizeList;

	/* supported control parameters */

	public final int[] maxZoomList;

	public final int[][] zoomRatioList;

	public final int[] supportedAntibandingList;

	public final int[] supportedColorEffectList;

	/**
	 * Mode lists hold int codes that CameraCompat1 maps from the parameter strings; getBoolean
	 * reads the flash list.
	 */
	public final int[] supportedFocusModeList;

	public final int[] supportedFlashModeList;

	public final int[] supportedSceneModeList;

	public final int[] supportedWhiteBalanceList;

	/* default preview parameter */

	@NonNull
	public final int[] defaultPreviewSize;

	/**
	 * Raw value from Parameters.getPreviewFormat, unlike the mode defaults, which are converted.
	 */
	public final int defaultPreviewFormat;

	public final int defaultPreviewFrameRate;

	public final int[] defaultPreviewFrameRateRange;

	/* default picture parameter */

	@NonNull
	public final int[] defaultPictureSize;

	public final int defaultPictureFormat;

	/* default jpeg parameter */

	public final int defaultJpegQuality;

	public final int defaultJpegThumbnailQuality;

	@NonNull
	public final int[] defaultJpegThumbnailSize;

	/* other default parameters */

	public final int defaultAntibanding;

	public final int defaultFocusMode;

	/* other capability */

	public final boolean autoExposureLockSuppored;

	public final boolean autoWhiteBalanceLockSuppored;

	public final boolean smoothZoomSupported;

	public final boolean videoSnapshotSupported;

	public final boolean videoStabilizationSupported;

	public final boolean zoomSupported;

	public final int maxExposureCompensation;

	public final int minExposureCompensation;

	public final int maxNumDetectedFaces;

	/**
	 * CameraCaptureSession1.doAutoFocus sets a focus area only when this is above zero; it is
	 * always zero in a partial instance.
	 */
	public final int maxNumFoucsAreas;

	/**
	 * A metering area is set by the capture session only when this is above zero.
	 */
	public final int maxNumMeteringAreas;

	/**
	 * Built in both constructors from the supported size, format and rate arrays, and returned by
	 * getObject.
	 */
	public final StreamConfigurationMapCompat streamConfigurationMap;

	/**
	 * True for instances from the CameraInfo constructor, which leaves flattened null; the
	 * Parameters constructor fills it from flatten().
	 */
	public boolean isPartial() {
		return this.flattened == null;
	}

	/**
	 * Builds the partial snapshot from CameraInfo alone. Id, facing, sensor orientation and the
	 * shutter flag are real values, and everything else is empty or zero.
	 */
	@SuppressWarnings("deprecation")
	public CameraCharacteristics1(int id, Camera.CameraInfo info)
	{
		this.id = id;

		flattened = null;

		// Facing is converted by CameraCompat1.getLensFacing. The capture session combines it with
		// the display orientation to compute the preview buffer angle.
		this.lensFacing = CameraCompat1.getLensFacing(info.facing);
		this.sensorOrientation = info.orientation;
		this.canDisableShutterSound = info.canDisableShutterSound;

		this.supportedPreviewFormatList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedPreviewFrameRateList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedPreviewFrameRateRangeList = CameraCompat1.EMPTY_INTV_ARRAY;
		this.supportedPreviewSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
		this.supportedVideoSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
		this.supportedPictureFormatList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedPictureSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
		this.supportedJpegThumbnailSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
		this.maxZoomList = CameraCompat1.EMPTY_INT_ARRAY;
		this.zoomRatioList = CameraCompat1.EMPTY_INTV_ARRAY;
		this.supportedAntibandingList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedColorEffectList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedFocusModeList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedFlashModeList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedSceneModeList = CameraCompat1.EMPTY_INT_ARRAY;
		this.supportedWhiteBalanceList = CameraCompat1.EMPTY_INT_ARRAY;
		this.defaultPreviewSize = CameraCompat1.EMPTY_INT_ARRAY;
		this.defaultPreviewFormat = 0;
		this.defaultPreviewFrameRate = 0;
		this.defaultPreviewFrameRateRange = CameraCompat1.EMPTY_INT_ARRAY;
		this.defaultPictureSize = CameraCompat1.EMPTY_INT_ARRAY;
		this.defaultPictureFormat = 0;
		this.defaultJpegQuality = 0;
		this.defaultJpegThumbnailQuality = 0;
		this.defaultJpegThumbnailSize = CameraCompat1.EMPTY_INT_ARRAY;
		this.defaultAntibanding = 0;
		this.defaultFocusMode = 0;
		this.autoExposureLockSuppored = false;
		this.autoWhiteBalanceLockSuppored = false;
		this.smoothZoomSupported = false;
		this.videoSnapshotSupported = false;
		this.videoStabilizationSupported = false;
		this.zoomSupported = false;
		this.maxExposureCompensation = 0;
		this.minExposureCompensation = 0;
		this.maxNumDetectedFaces = 0;
		this.maxNumFoucsAreas = 0;
		this.maxNumMeteringAreas = 0;

		// Built from the empty arrays, so a partial instance still exposes a non-null map.
		streamConfigurationMap = new StreamConfigurationMap1(
			supportedPreviewSizeList,
			supportedPreviewFormatList,
			supportedPictureSizeList,
			supportedPictureFormatList,
			supportedVideoSizeList,
			supportedPreviewFrameRateList,
			supportedPreviewFrameRateRangeList);
	}

	/**
	 * Builds a full snapshot: identity fields come from delegate and everything else from
	 * parameter. Any exception from a Parameters call or a CameraCompat1 conversion escapes the
	 * constructor, so no half-filled instance is produced.
	 */
	CameraCharacteristics1(CameraCharacteristics1 delegate, Camera.Parameters parameter) throws Exception
	{
		id = delegate.id;
		flattened = parameter.flatten();
		lensFacing = delegate.lensFacing;
		sensorOrientation = delegate.sensorOrientation;
		canDisableShutterSound = delegate.canDisableShutterSound;

		/* extract value from parameters */

		final List<int[]> previewFrameRateRangeList = parameter.getSupportedPreviewFpsRange();
		final List<Integer> previewFrameRateList = parameter.getSupportedPreviewFrameRates();
		final List<Camera.Size> previewSizeList = parameter.getSupportedPreviewSizes();
		final List<Camera.Size> videoSizeList = parameter.getSupportedVideoSizes();
		final List<Camera.Size> pictureSizeList = parameter.getSupportedPictureSizes();
		final List<Camera.Size> jpegThumbnailSizeList = parameter.getSupportedJpegThumbnailSizes();
		parameter.getSupportedPictureFormats();
		final List<String> antibandingList = parameter.getSupportedAntibanding();
		final List<String> colorEffectList = parameter.getSupportedColorEffects();
		final List<String> flashModeList = parameter.getSupportedFlashModes();
		final List<String> focusModeList = parameter.getSupportedFocusModes();
		final List<String> sceneModeList = parameter.getSupportedSceneModes();
		final List<String> whiteBalanceList = parameter.getSupportedWhiteBalance();

		/* convert from list of Object into array of int */

		this.supportedPreviewFormatList = CameraCompat1.getSupportedPreviewFormats(parameter);
		// Preview and picture formats are read by CameraCompat1 straight from parameter, not from
		// the lists fetched above.
		this.supportedPreviewFrameRateList = CameraCompat1.toIntArray(previewFrameRateList);
		this.supportedPreviewFrameRateRangeList = CameraCompat1.toRangeArray(previewFrameRateRangeList);
		this.supportedPreviewSizeList = CameraCompat1.toUniqueArray(previewSizeList);
		this.supportedVideoSizeList = CameraCompat1.toUniqueArray(videoSizeList);
		this.supportedPictureFormatList = CameraCompat1.getSupportedPictureFormats(parameter);
		this.supportedPictureSizeList = CameraCompat1.toUniqueArray(pictureSizeList);
		this.supportedJpegThumbnailSizeList = CameraCompat1.toUniqueArray(jpegThumbnailSizeList);

		this.maxZoomList = new int[supportedPreviewSizeList.length];
		this.zoomRatioList = new int[supportedPreviewSizeList.length][];

		// String mode lists become int codes through the matching CameraCompat1 helpers; the same
		// helpers convert the single current antibanding and focus mode below.
		this.supportedAntibandingList = CameraCompat1.getAntibanding(antibandingList);
		this.supportedFocusModeList = CameraCompat1.getFocusMode(focusModeList);
		this.supportedFlashModeList = CameraCompat1.getFlashMode(flashModeList);
		this.supportedSceneModeList = CameraCompat1.getSceneMode(sceneModeList);
		this.supportedColorEffectList = CameraCompat1.getColorEffect(colorEffectList);
		this.supportedWhiteBalanceList = CameraCompat1.getWhiteBalance(whiteBalanceList);

		// find default parameters

		defaultPreviewFormat = parameter.getPreviewFormat();
		defaultPreviewFrameRate = parameter.getPreviewFrameRate();

		// The current fps range is read into a new two-element array, then matched through
		// CameraCompat1.find against the supported ranges.
		final int[] previewFrameRateRange = new int[2];
		parameter.getPreviewFpsRange(previewFrameRateRange);

		defaultPreviewFrameRateRange = CameraCompat1.find(supportedPreviewFrameRateRangeList, previewFrameRateRange);

		// Current sizes are resolved through CameraCompat1.toValue against the matching supported
		// list, the same way for preview, picture and thumbnail.
		defaultPreviewSize = CameraCompat1.toValue(parameter.getPreviewSize(), supportedPreviewSizeList);

		defaultAntibanding = CameraCompat1.getAntibanding(parameter.getAntibanding());
		defaultFocusMode = CameraCompat1.getFocusMode(parameter.getFocusMode());

		defaultPictureFormat = parameter.getPictureFormat();
		defaultPictureSize = CameraCompat1.toValue(parameter.getPictureSize(), supportedPictureSizeList);

		defaultJpegQuality = parameter.getJpegQuality();
		defaultJpegThumbnailQuality = parameter.getJpegThumbnailQuality();
		defaultJpegThumbnailSize = CameraCompat1.toValue(parameter.getJpegThumbnailSize(), supportedJpegThumbnailSizeList);

		autoExposureLockSuppored = parameter.isAutoExposureLockSupported();
		autoWhiteBalanceLockSuppored = parameter.isAutoWhiteBalanceLockSupported();
		smoothZoomSupported = parameter.isSmoothZoomSupported();
		videoSnapshotSupported = parameter.isVideoSnapshotSupported();
		videoStabilizationSupported = parameter.isVideoStabilizationSupported();
		zoomSupported = parameter.isZoomSupported();

		// Exposure compensation bounds are in the camera's compensation steps, as Parameters
		// reports them.
		minExposureCompensation = parameter.getMinExposureCompensation();
		maxExposureCompensation = parameter.getMaxExposureCompensation();
		maxNumDetectedFaces = parameter.getMaxNumDetectedFaces();
		maxNumFoucsAreas = parameter.getMaxNumFocusAreas();
		maxNumMeteringAreas = parameter.getMaxNumMeteringAreas();

		streamConfigurationMap = new StreamConfigurationMap1(
			supportedPreviewSizeList,
			supportedPreviewFormatList,
			supportedPictureSizeList,
			supportedPictureFormatList,
			supportedVideoSizeList,
			supportedPreviewFrameRateList,
			supportedPreviewFrameRateRangeList);
	}

	/**
	 * Only key 1 is answered, from the supported flash modes; any other key gives false.
	 */
	@Override
	public boolean getBoolean(int key)
	{
		switch (key) {
			case 1:
				// flash available: any flash mode other than off
				return ArrayUtil.containsAny(supportedFlashModeList, 2, 3, 4, 5);
			default:
				return false;
		}
	}

	@Override
	public int getInteger(int key)
	{
		// Key 2 always yields 1 and key 3 the converted lens facing; any other key gives 0.
		switch (key) {
			case 2:
				return 1;
			case 3:
				return lensFacing;
			default:
				return 0;
		}
	}

	@Override
	public <T> T getObject(int key)
	{
		// Key 5 returns the stream configuration map through an unchecked cast, so the T the
		// caller chooses must match or a ClassCastException arises where the result is used; other
		// keys give null.
		switch (key) {
			case 5:
				return (T)(Object)streamConfigurationMap;
			default:
				return null;
		}
	}

}
