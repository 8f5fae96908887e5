/*
 * Runs ML Kit barcode detection on camera frames and turns a successful result into a tappable
 * point overlay inside the preview container. detectInImage hands the frame to the single scanner
 * client, and onSuccess receives the decoded list. On success, onSuccess pauses analysis, replaces
 * the container's children with a ScanResultPointView, and reports through the analyser callback.
 * It reports at once when one code is found, or later when the user taps a point. onBackPress
 * tears the overlay down, and stop closes the scanner, so no frames should be processed after
 * stop.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.taobao.quatavio.mlscan.callback.OnCameraAnalyserCallback;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity;
import com.quanoto.android.miaojie_scan_bundle.mlscan.view.ScanResultPointView;

import java.util.ArrayList;
import java.util.List;
import com.taobao.quatavio.mlscan.processor.VisionProcessorBase;

/** Barcode detection processor. */
public class BarcodeScannerProcessor extends VisionProcessorBase<List<Barcode>> {

  private static final String TAG = "BarcodeProcessor";

  /**
   * Built once in the constructor and shared by every detectInImage call until stop closes it.
   */
  private final BarcodeScanner barcodeScanner;
  private OnCameraAnalyserCallback analyserCallback;
  /**
   * Non-null only while a result overlay exists; onBackPress resets it to null.
   */
  private ScanResultPointView result_point_view = null;

  /**
   * 二维码处理对象
   */
  public BarcodeScannerProcessor(Context context, MJScanConfig scanConfig, @Nullable ZoomSuggestionOptions.ZoomCallback zoomCallback, OnCameraAnalyserCallback analyserCallback) {
    super(context,scanConfig);
    // Without a zoom callback the default client is used and no zoom suggestions are produced.
    if(null != zoomCallback){
      BarcodeScannerOptions.Builder builder = new BarcodeScannerOptions.Builder();
      ZoomSuggestionOptions.Builder builder1 = new ZoomSuggestionOptions.Builder(zoomCallback);
      builder.setZoomSuggestionOptions(builder1.build());
      barcodeScanner = BarcodeScanning.getClient(builder.build());
    }else {
      barcodeScanner = BarcodeScanning.getClient();
    }
    this.analyserCallback = analyserCallback;
  }

  @Override
  public boolean onBackPress() {
    // Only a visible overlay is cleared here; in every case the back press is then passed on to
    // the base handling.
    if (result_point_view != null && result_point_view.getVisibility() == View.VISIBLE) {
      result_point_view.removeAllPoints();
      result_point_view.setVisibility(View.GONE);
      // Dropping the reference makes a later back press skip this branch and go straight to the
      // base class.
      result_point_view = null;
    }
    return super.onBackPress();
  }

  @Override
  public void stop() {
    super.stop();
    // The scanner is closed after the base stop, so the scanner is not released before the base
    // class has stopped.
    barcodeScanner.close();
  }

  @Override
  protected List<Task<List<Barcode>>> detectInImage(InputImage image) {
    List<Task<List<Barcode>>> list = new ArrayList<>();
    // Each frame yields exactly one task, so the list always has one element.
    list.add(barcodeScanner.process(image));
    return list;
  }

  @Override
  protected void onSuccess(FrameLayout scanPreviewContainer, Bitmap bitmap, @NonNull List<Barcode> barcodes) {
    // An empty result returns before analysis is paused, so scanning carries on with later frames.
    if (barcodes.isEmpty()) {
      Log.v("LogTagForTest", "No barcode has been detected");
      return;
    }
    for (int i = 0; i < barcodes.size(); ++i) {
      Barcode barcode = barcodes.get(i);
      logExtrasForTesting(barcode);
    }
    // Analysis is switched off before the overlay is built; nothing in this class switches it back
    // on.
    setAnalyze(false);

    scanPreviewContainer.removeAllViews();
    // One timestamp is captured per detection, so the immediate single-code report and any later
    // tap reports carry the same time.
    final long timeStamp = System.currentTimeMillis();
    result_point_view = new ScanResultPointView(scanPreviewContainer.getContext());
    result_point_view.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {
      @Override
      public void onCancel() {
        // Cancelling from the overlay goes through the same teardown as the back key.
        onBackPress();
      }

      @Override
      public void onPointClick(String info, String parameters) {
        if (analyserCallback != null) {
          // The second argument is true for a user-picked point, while the automatic single-code
          // report below passes false.
          analyserCallback.onSuccess(info,true,timeStamp,parameters);
        }
      }
    });
    result_point_view.setScanConfig(getScanConfig());
    scanPreviewContainer.addView(result_point_view);
    result_point_view.setData(ScanActionEntity.convertBarcode(barcodes),bitmap);
    result_point_view.setVisibility(View.VISIBLE);
    // Two or more codes, for example two QR codes in one frame, only draw points and wait for a
    // tap. Exactly one code is also reported right away with its display value and its numeric
    // format as a string.
    if (barcodes.size() == 1) {
      if (analyserCallback != null) {
        analyserCallback.onSuccess(barcodes.get(0).getDisplayValue(), false, timeStamp, String.valueOf(barcodes.get(0).getFormat()));
      }
    }
  }

  @Override
  protected void onFailure(FrameLayout scanPreviewContainer, Bitmap bitmap, @NonNull Exception e) {
    // A failed frame is only logged, and the overlay and analysis state stay as they were.
    Log.e(TAG, "Barcode detection failed " + e);
  }

  /**
   * Logs geometry, values and any driver-license fields at verbose level, and skips a null
   * barcode, box or corner array.
   */
  private static void logExtrasForTesting(Barcode barcode) {
    if (barcode != null) {
      if(barcode.getBoundingBox() != null){
        Log.v("LogTagForTest", String.format("Detected barcode's bounding box: %s", barcode.getBoundingBox().flattenToString()));
      }
      if(barcode.getCornerPoints() != null) {
        Log.v("LogTagForTest", String.format("Expected corner point size is 4, get %d", barcode.getCornerPoints().length));
        for (Point point : barcode.getCornerPoints()) {
          Log.v("LogTagForTest", String.format("Corner point is located at: x = %d, y = %d", point.x, point.y));
        }
      }
      Log.v("LogTagForTest", "barcode display value: " + barcode.getDisplayValue());
      Log.v("LogTagForTest", "barcode raw value: " + barcode.getRawValue());
      Barcode.DriverLicense dl = barcode.getDriverLicense();
      if (dl != null) {
        Log.v("LogTagForTest", "driver license city: " + dl.getAddressCity());
        Log.v("LogTagForTest", "driver license state: " + dl.getAddressState());
        Log.v("LogTagForTest", "driver license street: " + dl.getAddressStreet());
        Log.v("LogTagForTest", "driver license zip code: " + dl.getAddressZip());
        Log.v("LogTagForTest", "driver license birthday: " + dl.getBirthDate());
        Log.v("LogTagForTest", "driver license document type: " + dl.getDocumentType());
        Log.v("LogTagForTest", "driver license expiry date: " + dl.getExpiryDate());
        Log.v("LogTagForTest", "driver license first name: " + dl.getFirstName());
        Log.v("LogTagForTest", "driver license middle name: " + dl.getMiddleName());
        Log.v("LogTagForTest", "driver license last name: " + dl.getLastName());
        Log.v("LogTagForTest", "driver license gender: " + dl.getGender());
        Log.v("LogTagForTest", "driver license issue date: " + dl.getIssueDate());
        Log.v("LogTagForTest", "driver license issue country: " + dl.getIssuingCountry());
        Log.v("LogTagForTest", "driver license number: " + dl.getLicenseNumber());
      }
    }
  }
}
