/*
 * Drives a face check menu: a selection clears three detection records in the shared parameters
 * and enables at most one of them. The third item also opens a full-screen dialog that shows an
 * action prompt and a live score. Scores arrive through a listener set on algorithm9 and are
 * posted as MSG_UPDATE_SCORE messages to a main-thread Handler, which updates the text view, marks
 * success and moves on to the next prompt. Dismissing the dialog disables algorithm9, drops the
 * listener and clears queued score messages. actionIndex is read by the listener and written by
 * the dialog setup and by the handler's delayed reset.
 */
package com.melranix.queen.menu.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.android.libqueen.Algorithm;
import com.aliyun.android.libqueen.algorithm.ActionDetectData;
import com.melranix.queen.menu.R;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.menu.utils.ResoureUtils;
import com.melranix.queen.param.QueenParamHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class OnFaceConcentrationAction extends IItemAction {
    private static final int MSG_UPDATE_SCORE = 1;
    /**
     * True from the first score above 0.4 until the delayed reset 1.5 s later. While it is true,
     * new scores do not schedule another reset, and the text keeps its success form.
     */
    private boolean verified = false;
    private TextView resultTextView;
    /**
     * Bound to the main looper so that view updates coming from detection callbacks run on the UI
     * thread.
     */
    private Handler scoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Float score = (Float) msg.obj;
            String text;
            // A negative score means no face was found, because the listener sends -1 in that
            // case.
            if (score < 0) {
                text = "请保持人脸在画面中";
            } else {
                String ac = actionPrompts[actionIndex];
                // The first score above 0.4 schedules a single reset: after 1500 ms the flag
                // clears and the prompt advances cyclically, so index 3 becomes (3+1)%4 = 0. The
                // new prompt only shows when the next score arrives.
                if (!verified && score > 0.4F) {
                    verified = true;
                    scoreHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            verified = false;
                            actionIndex = (actionIndex + 1) % actionPrompts.length;
                        }
                    }, 1500);
                }
                // A score of 0.356 shows as the prompt followed by [0.36]; String.format uses the
                // default locale.
                text = verified ? ac + "-校验成功" : ac + " : [" + String.format("%.2f", score) + "]";
            }
            if (resultTextView != null) {
                resultTextView.setText(text);
            }
        }
    };

    private volatile int actionIndex = 0;
    /**
     * Index i of this array is also the key the listener reads from the score map, so the prompt
     * order must match the score keys.
     */
    String[] actionPrompts =  {"请连续眨眼", "请连续张嘴", "请连续摇头", "请连续低/抬头"};


    @Override
    public void onSelect(TabItemInfo itemInfo) {
        // Clearing every record first leaves at most one detection enabled after any selection.
        disableAllDetection();

        if (itemInfo.itemId == 1) {
            QueenParamHolder.getParam().algorithm7.enable = true;
        }
        else if (itemInfo.itemId == 2) {
            QueenParamHolder.getParam().algorithm8.enable = true;
            // Option string handed to the record's name; disableAllDetection resets it whenever
            // the selection changes.
            QueenParamHolder.getParam().algorithm8.name =
                        "enableAudioDetect=1&faceDetect=1&shot=close&lightDetect=1&interval=15&rect=(x,y,w,h)";
        }
        else if (itemInfo.itemId == 3)
        {
            QueenParamHolder.getParam().algorithm9.enable = true;
            showConcentrationDialog();
        }
        else if (itemInfo.itemId > 0) {
            Toast.makeText(BeautyContextUtils.getContext(), R.string.tips_advanced_features_contact_me, Toast.LENGTH_SHORT).show();
        }
    }

    private void disableAllDetection() {
        QueenParamHolder.getParam().algorithm7.enable = false;
        QueenParamHolder.getParam().algorithm8.enable = false;
        QueenParamHolder.getParam().algorithm9.enable = false;
        QueenParamHolder.getParam().algorithm8.name = "enableAudioDetect=0";
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> tabItemInfos = super.getItemList(tabInfo);
        // Adds a close item named by the @closed resource when the list does not already start
        // with one (id -1).
        if (tabItemInfos.get(0).itemId != -1) {
            TabItemInfo item = createCloseItem(tabInfo.tabType);
            item.itemName = ResoureUtils.getString("@closed");
            tabItemInfos.add(0, item);
        }

        return tabItemInfos;
    }

    private void showConcentrationDialog() {
        final Dialog detectDialog = new Dialog(BeautyContextUtils.getContext(), R.style.autofs_instruction_style);
        Window window = detectDialog.getWindow();
        detectDialog.setContentView(R.layout.living_human_detect);
        detectDialog.setCanceledOnTouchOutside(true);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Tapping anywhere in the container dismisses the dialog, which fires the dismiss listener
        // set below.
        RelativeLayout rl_livinghuman_container = (RelativeLayout) detectDialog.findViewById(R.id.living_human_detect_container);
        rl_livinghuman_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detectDialog != null) detectDialog.dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        detectDialog.show();

        // Detection starts right after show; the dismiss listener set just after this call turns
        // it off again.
        startDetection();

        detectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                QueenParamHolder.getParam().algorithm9.enable = false;
                QueenParamHolder.getParam().algorithm9.setData(null);
                scoreHandler.removeMessages(MSG_UPDATE_SCORE);
                Log.e("TEST_QUEEN", "===remove and enable = false");
            }
        });

        // Picks a starting prompt from 0 to 3, seeded with elapsed realtime.
        actionIndex = new Random(SystemClock.elapsedRealtime()).nextInt(4);
        resultTextView = (TextView) detectDialog.findViewById(R.id.detect_action_result_info);
        resultTextView.setText(actionPrompts[actionIndex]);
    }

    private void startDetection() {
        QueenParamHolder.getParam().algorithm9.enable = true;
        QueenParamHolder.getParam().algorithm9.setData(new Algorithm.OnAlgDetectListener
                ()
        {
            public int O000000o(int actionType, Object data)
            {
                // Any other payload returns -1 and posts nothing.
                if (!(data instanceof ActionDetectData)) {
                    return -1;
                }

                ActionDetectData detectData = (ActionDetectData) data;
                int faceNum = detectData.getFaceNum();
                HashMap<Integer, Float> scores = detectData.getScoreMap();
                // 未检测到人脸时分数为 -1
                float score = -1;
                if (faceNum >= 1) {
                    // actionIndex is volatile and read on every callback, so the score follows
                    // the latest prompt set on the UI thread.
                    score = scores.get(actionIndex);
                }

                // Message.obtain takes a pooled message. The boxed score travels in obj, and the
                // handler casts it back to Float.
                scoreHandler.sendMessage(Message.obtain(scoreHandler, MSG_UPDATE_SCORE, score));

                return 0;
            }
        });
    }

    @Override
    public int getItemOrder(TabItemInfo pItemInfo) {
        return 0;
    }

    @Override
    public void onItemIndexChanged(TabItemInfo pItemInfo, int pIndex) {
    }
}
