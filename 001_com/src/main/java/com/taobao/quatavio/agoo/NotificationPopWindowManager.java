package com.taobao.quatavio.agoo;

import android.app.Activity;

import com.taobao.quatavio.nav.NavUtil;

import java.util.LinkedList;

public class NotificationPopWindowManager {
    public NotificationPopWindowManager(Activity activity) {
        this.activity = activity;
    }

    private LinkedList<PushModel> modelList = new LinkedList<>();
    private Activity activity;
    private PushModel currentModel;

    private NotificationPopWindow popWindow;
    private NotificationPopWindow.NotificationPopListener listener = new NotificationPopWindow.NotificationPopListener() {
        @Override
        public void doClick() {
            if(currentModel != null){
                NavUtil.startWithUrl(activity,currentModel.url);
            }
        }

        @Override
        public void dismiss() {
             showTopModel();
        }
    };


    private static final long DISMISS_TIME = 5000l;

    public void showPopupWindow(PushModel model, boolean immersed) {
        if (popWindow == null) {
            popWindow = new NotificationPopWindow(activity,immersed);
            popWindow.setDismissTime(DISMISS_TIME);
            popWindow.setListener(listener);
        }
        modelList.add(model);
        showTopModel();

    }


    private void showTopModel(){
        if (!popWindow.isShowing()){
            PushModel pushModel = modelList.poll();
            if(pushModel != null){
                currentModel = pushModel;
                popWindow.setText(pushModel.text);
                popWindow.showPopupWindow();
            }
        }
    }

    public void dismissPopWindow() {
        if (popWindow.isShowing() && !activity.isFinishing())
            popWindow.dismiss();
    }

}
