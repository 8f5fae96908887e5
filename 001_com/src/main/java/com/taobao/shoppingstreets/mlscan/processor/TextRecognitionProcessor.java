/*
 * Runs on-device ML Kit text recognition on frames handed over by the base class, and turns
 * English lines into tappable result points on the scan overlay. Each image goes to detectInImage,
 * whose single task result reaches onSuccess on the base executor. When at least one English line
 * is found, analysis is paused, the mask container is replaced with a ScanResultPointView, and
 * picks are reported through the analyser callback. onBackPress tears the point view down, and
 * stop releases the recognizer after the base class shuts down.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import com.taobao.quatavio.mlscan.callback.OnCameraAnalyserCallback;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.quanoto.android.miaojie_scan_bundle.mlscan.model.ScanActionEntity;
import com.quanoto.android.miaojie_scan_bundle.mlscan.view.ScanResultPointView;

import java.util.ArrayList;
import java.util.List;
import com.taobao.quatavio.mlscan.processor.VisionProcessorBase;

/** Processor for on-device text recognition. */
public class TextRecognitionProcessor extends VisionProcessorBase<Text> {
  private static final String TAG = "TextRecProcessor";

  private final TextRecognizer textRecognizer;
  private OnCameraAnalyserCallback analyserCallback;

  public TextRecognitionProcessor(Context context,MJScanConfig scanConfig, TextRecognizerOptionsInterface options,OnCameraAnalyserCallback analyserCallback) {
    super(context,scanConfig);
    // The recognizer is created once here and reused for every frame until stop closes it.
    textRecognizer = TextRecognition.getClient(options);
    this.analyserCallback = analyserCallback;
  }

  @Override
  public void stop() {
    super.stop();
    // Runs after super.stop, so the base executor is shut down before the recognizer is released.
    textRecognizer.close();
  }

  @Override
  protected List<Task<Text>> detectInImage(InputImage image) {
    List<Task<Text>> list = new ArrayList<>();
    // Exactly one task, so the base class waits for one completion before closing the camera
    // frame.
    list.add(textRecognizer.process(image));
    return list;
  }

  @Override
  protected void onSuccess(
          FrameLayout maskContainer,Bitmap bitmap,@NonNull Text results) {
    // Taken once per result, so the automatic single-line report and any later tap report carry
    // the same time.
    long timeStamp = System.currentTimeMillis();
    Log.d(TAG, "On-device Text detection successful");
    logExtrasForTesting(results);
    // With no blocks there is nothing to show, so analysis stays on and the next frame is tried.
    if (results.getTextBlocks().isEmpty()){
      return;
    }
    List<Text.TextBlock> textBlockList = results.getTextBlocks();
    List<Text.Line> textLineList = new ArrayList<>();
    for (int i = 0; i < textBlockList.size(); i++) {
      Text.TextBlock textBlock = textBlockList.get(i);
      if (textBlock == null) {
        continue;
      }

      List<Text.Line> textLines = textBlock.getLines();
      for (Text.Line line : textLines) {
        // Only lines that ML Kit tags with language code "en" are kept, so a frame holding only
        // other or untagged lines counts as empty below.
        if (TextUtils.equals("en",line.getRecognizedLanguage())) {
          textLineList.add(line);
        }
      }

    }
    if (textLineList.isEmpty()) {
      return;
    }
    // Pausing analysis keeps later frames from replacing the points while the user picks one.
    setAnalyze(false);
    // Clears any earlier overlay so only this result's view is in the container.
    maskContainer.removeAllViews();
    result_point_view = new ScanResultPointView(maskContainer.getContext());
    result_point_view.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {
      @Override
      public void onPointClick(String result, String tip) {
        if (analyserCallback != null) {
          // Tap reports pass true, unlike the automatic single-line report below, which passes
          // false.
          analyserCallback.onSuccess(result,true,timeStamp,tip);
        }
      }

      @Override
      public void onCancel() {
        // Cancelling from the view goes through the same teardown as the back key.
        TextRecognitionProcessor.this.onBackPress();
      }
    });
    result_point_view.setScanConfig(getScanConfig());
    maskContainer.addView(result_point_view);
    // Lines become action entities drawn over the frame bitmap, which the base class scaled to the
    // container size.
    result_point_view.setData(ScanActionEntity.convertTextLine(textLineList),bitmap);
    result_point_view.setVisibility(View.VISIBLE);
    // With exactly one line, such as a frame showing only "EXIT", its text is reported at once
    // with tip "ocr". With two or more lines nothing is sent until the user taps one.
    if (textLineList.size() == 1 && analyserCallback != null) {
      analyserCallback.onSuccess(textLineList.get(0).getText(),false,timeStamp,"ocr");
    }
  }

  /**
   * Holds the view for the result on screen, and is null when none is shown.
   */
  private ScanResultPointView result_point_view = null;

  @Override
  public boolean onBackPress() {
    // Only a visible view is cleared, so a second back press finds null and does nothing here.
    if (result_point_view != null && result_point_view.getVisibility()==View.VISIBLE) {
      result_point_view.removeAllPoints();
      result_point_view.setVisibility(View.GONE);
      result_point_view = null;
    }
    // The base implementation returns false, so this returns false after cleanup.
    return super.onBackPress();
  }

  @Override
  protected void onFailure(FrameLayout frameLayout,Bitmap bitmap,@NonNull Exception e) {
    // Failures are only logged, and the overlay and analysis flag stay as they were.
    Log.w(TAG, "Text detection failed." + e);
  }

  /**
   * Logs the whole result tree at verbose level under the shared testing tag: block count, lines
   * per block, and for each element its text, bounding box and corner points.
   */
  private static void logExtrasForTesting(Text text) {
    if (text != null) {
      Log.v(MANUAL_TESTING_LOG, "Detected text has : " + text.getTextBlocks().size() + " blocks");
      for (int i = 0; i < text.getTextBlocks().size(); ++i) {
        List<Text.Line> lines = text.getTextBlocks().get(i).getLines();
        Log.v(
                MANUAL_TESTING_LOG,
                String.format("Detected text block %d has %d lines", i, lines.size()));
        for (int j = 0; j < lines.size(); ++j) {
          List<Text.Element> elements = lines.get(j).getElements();
          Log.v(
                  MANUAL_TESTING_LOG,
                  String.format("Detected text line %d has %d elements", j, elements.size()));
          for (int k = 0; k < elements.size(); ++k) {
            Text.Element element = elements.get(k);
            Log.v(
                    MANUAL_TESTING_LOG,
                    String.format("Detected text element %d says: %s", k, element.getText()));
            Log.v(
                    MANUAL_TESTING_LOG,
                    String.format(
                            "Detected text element %d has a bounding box: %s",
                            k, element.getBoundingBox().flattenToString()));
            Log.v(
                    MANUAL_TESTING_LOG,
                    String.format(
                            "Expected corner point size is 4, get %d", element.getCornerPoints().length));
            for (Point point : element.getCornerPoints()) {
              Log.v(
                      MANUAL_TESTING_LOG,
                      String.format(
                              "Corner point for element %d is located at: x - %d, y = %d",
                              k, point.x, point.y));
            }
          }
        }
      }
    }
  }
}
