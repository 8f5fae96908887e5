package com.alibaba.motu.watch.mainRunLoop;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import com.alibaba.motu.watch.ApplicationIdleMonitor;
import com.alibaba.motu.watch.MotuWatch;
import com.alibaba.motu.watch.WatchConfig;

/**
 * 主线程(UI)监控
 */
public class MainLooperMonitor extends Thread {
    private static final MainLooperListener DEFAULT_ANR_LISTENER          = new MainLooperListener() {
                                                                              public void onAppNotResponding(String condition) {
                                                                              }

                                                                              public void onAppMonitorStat(
                                                                                      String condition,
                                                                                      int status) {
                                                                              }
                                                                          };

    private static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
                                                                                public void onInterrupted(
                                                                                        InterruptedException exception) {
                                                                                    Log.w("MainLooperListener",
                                                                                          "Interrupted: "
                                                                                                  + exception.getMessage());
                                                                                }
                                                                            };

    private static final int                DEFAULT_ANR_TIMEOUT           = 5000;

    private MainLooperListener              _mainLooperListener           = DEFAULT_ANR_LISTENER;
    private InterruptionListener            _interruptionListener         = DEFAULT_INTERRUPTION_LISTENER;
    private String                          _namePrefix                   = "";

    /**
     * 时间戳
     */
    private volatile long                   _loopTimeStamp                = 0;

    /**
     * 卡顿检测关闭
     */
    public volatile boolean                 _isStopMonitor                = false;
    public volatile boolean                 _isCloseSampling              = false;
    public volatile boolean                 _isBetaVersion                = false;
    /**
     * When this is null, run() skips the idle back-off.
     */
    public volatile ApplicationIdleMonitor  _applicationIdleMonitor       = null;

    /**
     * 基础取样值(默认5000ms)
     */
    public volatile long                    _baseInterval                 = 0;

    public volatile long                    intervalTime;

    public MainLooperMonitor(Context context) {
        this(DEFAULT_ANR_TIMEOUT, context);
    }

    public MainLooperMonitor(long baseInterval, Context context) {
        super();
        this._baseInterval = baseInterval;
        this.intervalTime = _baseInterval;
        Looper mainLooper = Looper.getMainLooper();
        // Looper holds one message printer, so this replaces any printer set earlier on the main
        // looper. Stall timing depends on it staying installed.
        mainLooper.setMessageLogging(printer);
    }

    private int getRandomNumber(int min, int max) {
        int result = 0;
        try {
            // Both bounds are inclusive: getRandomNumber(5000, 10000) returns a value from 5000 to
            // 10000.
            result = min + (int) (Math.random() * ((max - min) + 1));
        } catch (Exception e) {
            Log.e(WatchConfig.TAG, "get random number err", e);
        }
        return result;
    }

    public void run() {
        setName("MainLooper_Monitor");
        // Sets _isStopMonitor before the first check. onActivityResumed recomputes it later.
        samplingCal();
        while (!isInterrupted() && !MotuWatch.getInstance().getWatchConfig().closeMainLooperMonitor) {
            try {
                if (!_isStopMonitor) {
                    long loopTimeStampTemp = _loopTimeStamp;
                    // abs keeps a backward step of the wall clock from producing a negative gap.
                    long differ = Math.abs(System.currentTimeMillis() - loopTimeStampTemp);
                    // Checks run every intervalTime / 2, so a message is reported between one and
                    // one and a half intervals after it started, e.g. 5000 to 7500 ms for 5000.
                    // Clearing the stamp reports each stalled message only once.
                    if (loopTimeStampTemp > 0 && differ >= intervalTime) {
                        if (_loopTimeStamp == loopTimeStampTemp) {
                            _loopTimeStamp = 0;
                        }
                        _mainLooperListener.onAppNotResponding(_namePrefix);
                    }
                    // While idle, each pass sleeps longer by a random amount. With intervalTime
                    // 10000 the draw is 5000 to 10000 and the extra sleep 0 to 5000 ms, so a pass
                    // lasts 5000 to 10000 ms.
                    if (_applicationIdleMonitor != null && _applicationIdleMonitor.isIdleStatus()) {
                        int randomNumber = 0;
                        if (intervalTime < DEFAULT_ANR_TIMEOUT) {
                            // The draw always spans from the smaller to the larger of intervalTime
                            // and 5000.
                            randomNumber = getRandomNumber((int) intervalTime, DEFAULT_ANR_TIMEOUT);
                        } else {
                            randomNumber = getRandomNumber(DEFAULT_ANR_TIMEOUT, (int) intervalTime);
                        }
                        if (randomNumber > (intervalTime / 2)) {
                            Thread.sleep(randomNumber - (intervalTime / 2));
                        }
                    }
                }
                // This sleep runs even when _isStopMonitor is true, so the loop keeps polling the
                // close flag and picks up interval changes.
                Thread.sleep(intervalTime / 2);
            } catch (InterruptedException e) {
                // An interrupt ends the thread after the listener is notified.
                _interruptionListener.onInterrupted(e);
                break;
            }
        }
        Log.w(WatchConfig.TAG, "stuck is close");
    }

    /**
     * 采样状态
     */
    public void samplingCal() {
        // With sampling open, only a beta build keeps stall checks running. With _isCloseSampling
        // set, checks always run.
        try {
            if (!_isCloseSampling) {
                if (!_isBetaVersion) {
                    _isStopMonitor = true;
                } else {
                    _isStopMonitor = false;
                }
            } else {
                _isStopMonitor = false;
            }
        } catch (Exception e) {
            Log.e(WatchConfig.TAG, "sampling cal err", e);
        }
    }

    final Printer printer = new Printer() {
                              public void println(String arg) {
                                  // These prefixes match the Looper's own log lines around each
                                  // dispatched message. A nonzero stamp means a message is
                                  // running, and 0 means the loop is idle.
                                  if (arg.startsWith(">>>>> Dispatching to")) {
                                      _loopTimeStamp = System.currentTimeMillis();
                                      return;
                                  }
                                  if (arg.startsWith("<<<<< Finished to")) {
                                      _loopTimeStamp = 0;
                                      return;
                                  }
                              }
                          };

    /**
     * Set a {@link InterruptionListener} listener for this {@link MainLooperMonitor}.
     * 
     * @param listener
     *            the callback of the interruption of this {@link MainLooperMonitor} thread.
     * @return the reference of this {@link MainLooperMonitor} object to the listener is was set.
     */
    public MainLooperMonitor setInterruptionListener(InterruptionListener listener) {
        if (listener == null) {
            _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            _interruptionListener = listener;
        }
        return this;
    }

    /**
     * Set a {@link MainLooperListener} listener for this {@link MainLooperMonitor}.
     * 
     * @param listener
     *            the callback when some ANR condition occurs.
     * @return the reference of this {@link MainLooperMonitor} object to the listener is was set.
     */
    public MainLooperMonitor setMainLooperListener(MainLooperListener listener) {
        if (listener == null) {
            _mainLooperListener = DEFAULT_ANR_LISTENER;
        } else {
            _mainLooperListener = listener;
        }
        return this;
    }

    /**
     * Clears the thread name prefix passed to the listener.
     * 
     * @return the reference of this {@link MainLooperMonitor} object to the listener is was set.
     */
    public MainLooperMonitor setReportMainThreadOnly() {
        // The listener then receives null as its condition.
        _namePrefix = null;
        return this;
    }

    /**
     * Report the ANR that thread name start with given prefix.
     * 
     * @param prefix
     *            the given prefix thread name.
     * @return the reference of this {@link MainLooperMonitor} object to the listener is was set.
     */
    public MainLooperMonitor setReportThreadNamePrefix(String prefix) {
        _namePrefix = (prefix == null ? "" : prefix);
        return this;
    }

    /**
     * Sets whether stall detection is stopped.
     * 
     * @param stopMonitor
     *            true to stop detection. */
    public void setiSStopMonitor(boolean stopMonitor) {
        this._isStopMonitor = stopMonitor;
    }

    /**
     * Interface definition for callback to be invoked when the
     * {@link MainLooperMonitor MainLooperMonitor} thread is interrupted.
     */
    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    /**
     * An interface to monitor ANR state. when we judge an application not responding, it will be
     * called.
     */
    public interface MainLooperListener {
        void onAppNotResponding(String condition);

        void onAppMonitorStat(String condition, int status);
    }
}
