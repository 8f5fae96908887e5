/*
 * Shows toasts through the application context and builds a notice dialog from a custom layout
 * with optional title, message, image and two buttons. The single-argument showToast reuses one
 * static Toast, so a new message replaces the text of the current one instead of queueing behind
 * it, and closeToast cancels only that shared toast. The dialog is sized after it is shown to 4/5
 * of the screen width.
 */
package com.taobao.quatavio.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.quanoto.android.runtime.compat.ToastCompat;

import java.util.regex.Pattern;

/**
 * View工具类
 *
 */

public final class ViewUtil {

    /**
     * Shared by showToast(String) and closeToast; created lazily and then reused.
     */
    private static Toast toast;

    /**
     * Matches 1 to 20 characters between two '#' signs, none of them '#', '|' or '.'; for "a #tag#
     * b" group 1 is "tag".
     */
    public final static Pattern highlight = Pattern.compile("#([^\\#|.]{1,20})#");

    /**
     * Returns without showing anything when the application is not set or the message is empty.
     * Synchronized so two threads cannot both create the shared toast.
     */
    public static synchronized void showToast(String messsage) {
        if(CommonApplication.application==null || !CommonUtil.isNotEmpty(messsage))return;
        if(ViewUtil.toast==null) {
            ViewUtil.toast = ToastCompat.makeText(CommonApplication.application, messsage, Toast.LENGTH_SHORT);
        }else{
            ViewUtil.toast.setText(messsage);
        }
        ViewUtil.toast.show();
    }
    /**
     * Makes a fresh toast on each call and does not keep it, so closeToast cannot cancel it.
     */
    public static synchronized void showToast(String messsage,int duration) {
        if(CommonApplication.application==null || !CommonUtil.isNotEmpty(messsage))return;
        Toast t = ToastCompat.makeText(CommonApplication.application, messsage, duration);
        t.show();


    }
    
    public static void closeToast(){
        if(ViewUtil.toast!=null){
            ViewUtil.toast.cancel();
        }
    }
    
    public static void showDialog(Context context,String content,int dialogImage,String positiveButtonText ){
    	 // No title, no negative button and the positive button only dismisses; a dialogImage of 0
    	 // hides the image.
    	 showDialog(context, content, null, dialogImage, null, positiveButtonText, null, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}, null);
    }

    /**
     * 显示弹出框，放入布局
     */
    public static void showDialog(Context context, String title, String content, int dialogImage, String negativeButtonText, String positiveButtonText, final DialogInterface.OnClickListener negListener, final DialogInterface.OnClickListener posListener, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder dialogBuilder;
        // The themed Builder constructor is only used from API level 11.
        if (Build.VERSION.SDK_INT >= 11) {
            dialogBuilder = new AlertDialog.Builder(context, R.style.default_notice_dialog);
        } else {
            dialogBuilder = new AlertDialog.Builder(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.miaocard_style_dialog, null);
        TextView titleTv = (TextView) view.findViewById(R.id.notice_title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView tvMsg = (TextView) view.findViewById(R.id.notice_msg);
        if (!TextUtils.isEmpty(content)) {
            tvMsg.setText(content);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        ImageView ivImage = (ImageView) view.findViewById(R.id.notice_image);
        if (dialogImage != 0) {
            ivImage.setImageResource(dialogImage);
        } else {
            ivImage.setVisibility(View.GONE);
        }
        dialogBuilder.setView(view);
        final Dialog dialog = dialogBuilder.create();
        Button negBtn = (Button) view.findViewById(R.id.negative_btn);
        Button posBtn = (Button) view.findViewById(R.id.positive_btn);
        if (!TextUtils.isEmpty(negativeButtonText)) {
            negBtn.setText(negativeButtonText);
            negBtn.setVisibility(View.VISIBLE);
            // The listener gets the button's view id as its second argument rather than a
            // DialogInterface button constant, and clicking does not dismiss the dialog unless the
            // listener does.
            negBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negListener != null) {
                        negListener.onClick(dialog, v.getId());
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(positiveButtonText)) {
            posBtn.setText(positiveButtonText);
            posBtn.setVisibility(View.VISIBLE);
            posBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (posListener != null) {
                        posListener.onClick(dialog, v.getId());
                    }
                }
            });
        }
        // Touching outside closes the dialog, and the dismiss listener runs for that as well as
        // for button-driven dismissal.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // And set its style
        resizeDialog(dialog);
    }

    /**
     * The width is 4/5 of the screen, for example 1080 pixels gives 864, with height following the
     * content.
     */
    private static void resizeDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent);
        int screenWidth = (int) (UIUtils.getScreenWidth(dialog.getContext()) * 4.0f / 5.0f);
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
