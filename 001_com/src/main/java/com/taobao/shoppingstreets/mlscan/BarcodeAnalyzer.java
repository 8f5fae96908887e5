package com.taobao.shoppingstreets.mlscan;

import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/**
 * Looks for a barcode or QR code in each camera frame. The listener hears the first code found
 * in a frame, and that each frame was processed; a frame is closed once it has been looked at.
 */
public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {

    /** Hears what the analyzer found. */
    public interface OnBarcodeDetectedListener {
        void onDetected(Barcode barcode);

        void onFrameProcessed();
    }

    private final OnBarcodeDetectedListener listener;
    private final BarcodeScanner scanner;

    public BarcodeAnalyzer(OnBarcodeDetectedListener listener) {
        this.listener = listener;
        this.scanner = BarcodeScanning.getClient();
    }

    @Override
    @ExperimentalGetImage
    public void analyze(@NonNull final ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        if (image == null) {
            imageProxy.close();
            return;
        }
        InputImage input = InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees());
        scanner.process(input).addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
            @Override
            public void onComplete(@NonNull Task<List<Barcode>> task) {
                try {
                    if (task.isSuccessful() && task.getResult() != null && !task.getResult().isEmpty()) {
                        listener.onDetected(task.getResult().get(0));
                    }
                    listener.onFrameProcessed();
                } finally {
                    imageProxy.close();
                }
            }
        });
    }
}
