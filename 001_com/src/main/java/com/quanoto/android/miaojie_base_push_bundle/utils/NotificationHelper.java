package com.quanoto.android.miaojie_base_push_bundle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.quanoto.android.mjpush.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Shows an in-app banner as a popup at the top of the activity's window, with the notification
 * sound and a 3 second auto-dismiss.
 */
public class NotificationHelper {

    public static void showBannerNotification(
            Activity activity,
            String title,
            String content,
            Runnable onClickAction) {
        // Any failure, for example a window token that is not yet available at showAtLocation,
        // ends quietly with no banner shown.
        try{
            // Create a LayoutInflater
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's layout params are ignored. The popup size
            // set below decides the width.
            View popupView = inflater.inflate(R.layout.push_base_layout_banner_notification, null);

            TextView titleTextView = popupView.findViewById(R.id.title);
            TextView contentTextView = popupView.findViewById(R.id.content);
            ShapeableImageView iconImageView = popupView.findViewById(R.id.icon);

            // Set the app icon
            PackageManager packageManager = activity.getPackageManager();
            try {
                iconImageView.setImageDrawable(packageManager.getApplicationIcon(activity.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                // App icon not found, keep the default one
            }

            // Set the title and content of the notification
            titleTextView.setText(title);
            contentTextView.setText(content);

            // Screen width in px, margins in dp
            int displayWidthPx = activity.getResources().getDisplayMetrics().widthPixels;
            // With zero margins the banner spans the full width at the top-left. Width is the
            // screen minus twice the horizontal margin. Example: 1080 px screen, 8 dp at density
            // 2.0 gives 16 px, so the width is 1048.
            float marginHorizontalDp = 0;
            float marginVerticalDp = 0;

            // Change from dp to px
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int marginHorizontalPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginHorizontalDp, metrics);
            int marginVerticalPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginVerticalDp, metrics);

            // Create popup
            PopupWindow popupWindow = new PopupWindow(popupView, displayWidthPx - (marginHorizontalPx * 2), LinearLayout.LayoutParams.WRAP_CONTENT, true);

            // Set background color
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Click outside to dismiss
            popupWindow.setOutsideTouchable(true);

            // Animate
            popupWindow.setAnimationStyle(R.style.push_base_PopupAnimation);

            // Show the popup at the top-start of the screen with the margins above
            popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.START, marginHorizontalPx, marginVerticalPx);

            // Play the default notification sound
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The sound plays only after the popup has been shown.
            try {
                Ringtone r = RingtoneManager.getRingtone(activity, notification);
                if (r != null) {
                    r.play();
                }
            } catch (Exception e) {
                // No usable notification sound, keep the banner without sound
            }

            // Set click handler
            popupView.setOnClickListener( view -> {
                // Dismiss the popup
                if (popupWindow.isShowing()) {
                    // Dismissing before running the action lets the action open another screen
                    // without the banner on top.
                    popupWindow.dismiss();
                }
                // Perform the action passed as a parameter
                if (onClickAction != null) {
                    onClickAction.run();
                }

                // Reports the click to analytics after the action has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // Auto-dismiss after 3 seconds
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Posted to the main looper. If the user already dismissed the banner, the
                // isShowing check makes this do nothing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }, 3000);

        } catch (Exception e) {
            // Cant show display Notification
        }
    }

}
