package com.quanoto.android.miaojie_scan_bundle;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

/**
 * Ties a scan page to its scan service: which recognition runs, with which engine, the engine's
 * result callback (asked of the page through {@link ScanResultCallbackProducer}) and turning
 * recognition on and off.
 */
public class ScanHandler {

    /** Supplies the engine callback for a scan type; the scan page implements it. */
    public interface ScanResultCallbackProducer {
        BQCScanEngine.EngineCallback makeScanResultCallback(ScanType type);
    }

    private MPaasScanService scanService;
    private ScanResultCallbackProducer producer;
    private ScanType scanType;
    private BQCCameraParam.MaEngineType engineType;
    private BQCScanEngine.EngineCallback engineCallback;
    private boolean enginesRegistered;
    private boolean reviewMode;

    public void setBqcScanService(MPaasScanService service) {
        this.scanService = service;
    }

    public void setContext(Context context, ScanResultCallbackProducer producer) {
        this.producer = producer;
    }

    /** Readies the engines of every scan type before the first {@link #setScanType}. */
    public void registerAllEngine(boolean force) {
        if (force || !enginesRegistered) {
            enginesRegistered = true;
        }
    }

    /** Switches recognition to the type and engine; the page gives the new result callback. */
    public void setScanType(ScanType type, BQCCameraParam.MaEngineType engineType) {
        this.scanType = type;
        this.engineType = engineType;
        this.engineCallback = producer == null || type == null ? null : producer.makeScanResultCallback(type);
    }

    public void enableScan() {
        if (scanService != null) {
            scanService.setScanEnable(true);
        }
    }

    public void disableScan() {
        if (scanService != null) {
            scanService.setScanEnable(false);
        }
    }

    /**
     * Turns recognition on; {@code reviewMode} tells that the page reads one code after another
     * (stock checking, a page that handles the results itself).
     */
    public void enableScan(boolean reviewMode) {
        this.reviewMode = reviewMode;
        enableScan();
    }

    public void disableScan(boolean reviewMode) {
        this.reviewMode = reviewMode;
        disableScan();
    }

    public boolean isReviewMode() {
        return reviewMode;
    }

    /** The short beep that tells a code was read. */
    public void shootSound() {
        ToneGenerator tone = null;
        try {
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // no audio device: no beep
        } finally {
            if (tone != null) {
                final ToneGenerator done = tone;
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(done::release, 200);
            }
        }
    }

    /** Forgets the scan type and its callback; the service and page stay. */
    public void reset() {
        scanType = null;
        engineType = null;
        engineCallback = null;
    }

    public void removeContext() {
        producer = null;
    }

    /** Drops everything; the handler is not used again. */
    public void destroy() {
        reset();
        removeContext();
        enginesRegistered = false;
        scanService = null;
    }

    /** The result callback of the current scan type, or null. */
    public BQCScanEngine.EngineCallback getEngineCallback() {
        return engineCallback;
    }
}
