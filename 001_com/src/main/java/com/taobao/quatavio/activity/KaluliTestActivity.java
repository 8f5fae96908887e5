/*
 * Test screen for a native pedometer reached through KaluliJniWrapper. start() registers sensor
 * listeners and starts native processing, and each accelerometer event is copied with a wall-clock
 * timestamp into AccelerationData and passed to jniFillAcc. Results come back as messages to
 * mHandler, which initial() registers with the wrapper: step distances add to a counter shown in
 * tvStep, and (value, time) pairs for raw and mean-filtered Y and Z are appended to four lists. A
 * self-reposting message redraws those lists every 300 ms as a sliding 10-second window.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.kaluli.AccelerationData;
import com.taobao.quatavio.kaluli.KaluliJniWrapper;
import com.taobao.quatavio.view.ShowDataView;

import java.util.ArrayList;
import java.util.List;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class KaluliTestActivity extends ScrollActivity implements SensorEventListener, View.OnClickListener{
    private static final String TAG = "Kaluli";
    /**
     * Message codes this handler accepts for plotted samples and for the periodic redraw; step
     * reports arrive under 100003.
     */
    public static final int MSG_RAW_Y = 1;
    public static final int MSG_MEAN_FILTER_Y = 2;
    public static final int MSG_RAW_Z = 3;
    public static final int MSG_MEAN_FILTER_Z = 4;
    public static final int MSG_REFRESH_VIEWS = 5;

    private TextView tvStep;

    private ShowDataView sdRawY;
    private ShowDataView sdRawZ;
    private ShowDataView sdMeanFilterY;
    private ShowDataView sdMeanFilterZ;

    /**
     * A double because each step report adds a fractional distance; the label shows it truncated,
     * so 2.9 displays as 2.
     */
    private double mStepCount = 0;

    /**
     * Each pair holds a sample value and its time in milliseconds, kept in arrival order, which
     * refreshViews relies on when it trims from the front.
     */
    private List<Pair<Double, Long>> mListRawY = new ArrayList<Pair<Double, Long>>();
    private List<Pair<Double, Long>> mListRawZ = new ArrayList<Pair<Double, Long>>();
    private List<Pair<Double, Long>> mListMeanFilterY = new ArrayList<Pair<Double, Long>>();
    private List<Pair<Double, Long>> mListMeanFilterZ = new ArrayList<Pair<Double, Long>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        tvStep = (TextView) findViewById(R.id.step);
        sdRawY = (ShowDataView) findViewById(R.id.rawy);
        sdRawZ = (ShowDataView) findViewById(R.id.rawz);
        sdMeanFilterY = (ShowDataView) findViewById(R.id.meanfiltery);
        sdMeanFilterZ = (ShowDataView) findViewById(R.id.meanfilterz);

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only the counter resets; the plotted lists and the native state are left as they
                // are.
                mStepCount = 0;
                tvStep.setText("" + (int) mStepCount);
            }

        });
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                start();
            }

        });
        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                stop();
            }

        });
        // Registers the handler and starts the redraw loop at creation, so any data the wrapper
        // sends is drawn even before start is pressed.
        initial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from the wrapper and cancels pending redraws so no message reaches the views
        // of a destroyed activity; sensor listeners are dropped as well, in case stop was never
        // pressed.
        KaluliJniWrapper.getInstance().unRegisterHandler(mHandler);
        mHandler.removeMessages(MSG_REFRESH_VIEWS);
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
    }

    /**
     * 开始记步
     */
    private void start() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
        KaluliJniWrapper.getInstance().jniStartPdr();
    }

    /**
     * 停止记步
     */
    private void stop() {
        // Native processing stops first and the listeners are removed afterwards, so samples
        // arriving in between still reach jniFillAcc.
        KaluliJniWrapper.getInstance().jniStopPdr();
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
    }

    private void initial() {
        KaluliJniWrapper.getInstance().registerHandler(mHandler);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_VIEWS, 300);
    }

    private void refreshViews() {
        // Each list is trimmed from the front until its span is at most 10 000 ms. Example: a
        // first sample at 1 000 and a last at 12 500 give 11 500, so the first is removed and the
        // check repeats with the next one. The loop cannot empty the list, because the last
        // sample's span to itself is 0.
        if (mListRawY.size() > 0) {
            Pair<Double, Long> first = mListRawY.get(0);
            Pair<Double, Long> last = mListRawY.get(mListRawY.size() - 1);
            while (last.second - first.second > 10 * 1000) {
                mListRawY.remove(0);
                first = mListRawY.get(0);
            }

            // setData receives the list, the window's start time and its span in ms.
            sdRawY.setData(mListRawY, first.second, last.second - first.second);
            sdRawY.invalidate();
        }
        if (mListMeanFilterY.size() > 0) {
            Pair<Double, Long> first = mListMeanFilterY.get(0);
            Pair<Double, Long> last = mListMeanFilterY.get(mListMeanFilterY.size() - 1);
            while (last.second - first.second > 10 * 1000) {
                mListMeanFilterY.remove(0);
                first = mListMeanFilterY.get(0);
            }

            sdMeanFilterY.setData(mListMeanFilterY, first.second, last.second - first.second);
            sdMeanFilterY.invalidate();
        }
        if (mListRawZ.size() > 0) {
            Pair<Double, Long> first = mListRawZ.get(0);
            Pair<Double, Long> last = mListRawZ.get(mListRawZ.size() - 1);
            while (last.second - first.second > 10 * 1000) {
                mListRawZ.remove(0);
                first = mListRawZ.get(0);
            }

            sdRawZ.setData(mListRawZ, first.second, last.second - first.second);
            sdRawZ.invalidate();
        }
        if (mListMeanFilterZ.size() > 0) {
            Pair<Double, Long> first = mListMeanFilterZ.get(0);
            Pair<Double, Long> last = mListMeanFilterZ.get(mListMeanFilterZ.size() - 1);
            while (last.second - first.second > 10 * 1000) {
                mListMeanFilterZ.remove(0);
                first = mListMeanFilterZ.get(0);
            }

            sdMeanFilterZ.setData(mListMeanFilterZ, first.second, last.second - first.second);
            sdMeanFilterZ.invalidate();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER: {
            AccelerationData data = new AccelerationData();
            data.dAccX = event.values[0];
            data.dAccY = event.values[1];
            data.dAccZ = event.values[2];
            // Timestamped with wall-clock milliseconds at delivery, not with the event's own
            // sensor timestamp.
            data.cur_time = System.currentTimeMillis();
            KaluliJniWrapper.getInstance().jniFillAcc(data);
        }
            break;
        }
    }

    /**
     * Created in a field initializer on the UI thread, so it handles messages there; list appends
     * and the trimming in refreshViews therefore run on the same thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            // new step reported by the native pedometer
            case 100003: {
                KaluliJniWrapper.NewStep data = (KaluliJniWrapper.NewStep) msg.obj;
                mStepCount += data.distance;
                tvStep.setText("" + (int) mStepCount);
            }
                break;
            
            case MSG_RAW_Y: {
                // Unchecked cast: the sender must post a Pair<Double, Long> under each of these
                // four codes.
                Pair<Double, Long> data = (Pair<Double, Long>) msg.obj;
                mListRawY.add(data);
            }
                break;
            case MSG_RAW_Z: {
                Pair<Double, Long> data = (Pair<Double, Long>) msg.obj;
                mListRawZ.add(data);
            }
                break;
            case MSG_MEAN_FILTER_Y: {
                Pair<Double, Long> data = (Pair<Double, Long>) msg.obj;
                mListMeanFilterY.add(data);
            }
                break;
            case MSG_MEAN_FILTER_Z: {
                Pair<Double, Long> data = (Pair<Double, Long>) msg.obj;
                mListMeanFilterZ.add(data);
            }
                break;
            case MSG_REFRESH_VIEWS: {
                refreshViews();
                // Re-posting keeps the 300 ms redraw loop alive until onDestroy removes the
                // pending messages.
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_VIEWS, 300);
            }
                break;
            }

        }
    };

}
