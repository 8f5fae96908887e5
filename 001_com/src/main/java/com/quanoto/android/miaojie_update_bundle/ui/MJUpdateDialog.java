/*
 * A themed update-prompt dialog with a title, a message, a header image, optional cancel and
 * accept buttons, and a close icon. Set the button texts and listeners with addCancelButton and
 * addAcceptButton before the first show(), because onCreate reads them only once. setTitle and
 * setMessage write to views that exist only after onCreate has run. show() and dismiss() play
 * enter and exit animations. dismiss() clears dialogTouchEnable until the real dismissal, so
 * clicks and outside touches during the exit animation are ignored.
 */
package com.quanoto.android.miaojie_update_bundle.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.miaojie_update_bundle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.update.framework.UpdateRuntime;

public class MJUpdateDialog extends Dialog {

    private final Context context;
    private boolean force;
    private String message;
    private String title;
    private String buttonCancelText;
    private String buttonAcceptText;
    private int headerImageId = R.drawable.update_bg;
    private TextView messageTextView;
    /**
     * Set to false while the hide animation runs and back to true after the real dismissal, or
     * when starting the animation fails. Every click handler and the outside-touch handler checks
     * it first.
     */
    private boolean dialogTouchEnable = true;
    private View view,backView;
    private Button buttonAccept,buttonCancel;
    private TextView titleTextView;
    private View.OnClickListener onCancelButtonClickListener;
    private View.OnClickListener onAcceptButtonClickListener;
    private ImageView headerImageView;
    private ImageView imageViewCancel;
    private View dialogContent;

    /**
     * Left package-private with a default of true. The constructor overwrites it, and the
     * outside-touch handler reads it.
     */
    boolean clickBackViewToExit = true;


    public MJUpdateDialog(Context context, String title, String message, boolean clickBackViewToExit) {
        super(context, R.style.transparent_dialog);
        this.context = context;
        this.message = message;
        this.title = title;
        this.clickBackViewToExit = clickBackViewToExit;
    }

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(UpdateRuntime.getContext());
        View rootView = inflater.inflate(R.layout.dialog_update_v2, null);
        super.setContentView(rootView);

        this.view = findViewById(R.id.update_contentDialog_mj);
        this.backView = findViewById(R.id.update_dialog_rootView_mj);
        // Touching outside the content area cancels the dialog when allowed
        backView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch point with the content view's left, right, top and bottom
                // edges. For example, if the content spans x 40 to 680, a touch at x 20 counts as
                // outside. The cancel listener then receives buttonCancel, which is still null
                // when no cancel text was set.
                if ((event.getX() < view.getLeft() || event.getX() > view.getRight() || event.getY() > view.getBottom() || event.getY() < view.getTop())
                        && dialogTouchEnable && clickBackViewToExit) {
                    if (onCancelButtonClickListener != null) {
                        onCancelButtonClickListener.onClick(buttonCancel);
                    }
                    dismiss();
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });

        headerImageView = (ImageView) findViewById(R.id.update_header_img_mj);
        headerImageView.setImageResource(headerImageId);

        titleTextView = (TextView) findViewById(R.id.update_title_mj);
        setTitle(title);
        messageTextView = (TextView) findViewById(R.id.update_message_mj);
        setMessage(message);

        // The cancel button is shown only if addCancelButton supplied text before creation.
        // Otherwise buttonCancel stays null.
        if (buttonCancelText != null) {
            buttonCancel = (Button) findViewById(R.id.update_button_cancel_mj);
            buttonCancel.setVisibility(View.VISIBLE);
            buttonCancel.setText(buttonCancelText);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the animated dismissal first, then notifies the listener. The
                    // analytics tracking call runs even when input is disabled.
                    if (dialogTouchEnable) {
                        dismiss();
                        if (onCancelButtonClickListener != null) {
                            onCancelButtonClickListener.onClick(v);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // The close icon is always wired to the same cancel behaviour. setForceUpdateStyle hides
        // it in force mode.
        imageViewCancel = (ImageView) findViewById(R.id.update_imageview_cancel_mj);
        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogTouchEnable) {
                    dismiss();
                    if (onCancelButtonClickListener != null) {
                        onCancelButtonClickListener.onClick(v);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (buttonAcceptText != null) {
            buttonAccept = (Button) findViewById(R.id.update_button_accept_mj);
            buttonAccept.setVisibility(View.VISIBLE);
            buttonAccept.setText(buttonAcceptText);

            // When both buttons are visible, the accept button gets a 5-pixel left margin, since
            // setMargins takes pixels.
            if (buttonCancel != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonAccept.getLayoutParams();
                layoutParams.setMargins(5, 0, 0, 0);
                buttonAccept.setLayoutParams(layoutParams);
            }

            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogTouchEnable) {
                        // The "install now" button keeps the dialog open
                        if(!buttonAcceptText.equals("立即安装")){
                            dismiss();
                        }
                        if (onAcceptButtonClickListener != null) {
                            onAcceptButtonClickListener.onClick(v);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Applies a force flag that may have been set before the views existed, when
        // setForceUpdateStyle could only store it.
        setForceUpdateStyle(force);

    }

    /**
     * super.show() runs onCreate on the first show, so view and backView are assigned before the
     * enter animations start. Any exception is printed and swallowed.
     */
    public void show() {
        try {
            Log.e("UIConfirmImpl","dialog show");
            super.show();
            view.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_main_show_amination));
            backView.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_root_show_amin));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Blocks further input so that repeated taps cannot start a second exit animation.
            dialogTouchEnable = false;
            Animation anim = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_main_hide_amination);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting defers the real Dialog.dismiss until after the animation callback
                    // returns, and only then re-enables input.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            MJUpdateDialog.super.dismiss();
                            dialogTouchEnable = true;
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            Animation animBackView = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_root_hide_amin);
            view.startAnimation(anim);
            backView.startAnimation(animBackView);
        } catch (Throwable throwable) {
            // On failure the dialog is not dismissed, but input is re-enabled so that it stays
            // usable.
            dialogTouchEnable = true;
            throwable.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels a cancelable dialog, which goes through the animated
        // dismiss above. The cancel listener is then called with a null view whether or not a
        // cancel button exists.
        super.onBackPressed();
        if (onCancelButtonClickListener != null) {
            onCancelButtonClickListener.onClick(null);

        }

    }

    /**
     * This only stores values. It takes effect only if called before the dialog is first created.
     */
    public void addCancelButton(String text,
                                View.OnClickListener onCancelButtonClickListener) {
        this.buttonCancelText = text;
        this.onCancelButtonClickListener = onCancelButtonClickListener;
    }

    public void addAcceptButton(String text,
                                View.OnClickListener onAcceptButtonClickListener) {
        this.buttonAcceptText = text;
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;
    }

    /**
     * Needs messageTextView, so call it only after onCreate has run.
     */
    public void setMessage(String message) {
        this.message = message;
        this.messageTextView.setText(message);
    }

    public void setTitle(String title) {
        this.title = title;
        // A null title hides the title view entirely. A non-null title shows it again, so calling
        // setTitle(null) and then setTitle with text restores the title.
        if (title == null) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    /**
     * Updates the live view if it exists and also stores the id, so onCreate uses it when the
     * dialog is created later.
     */
    public void setHeaderImg(int imageResourceID) {
        if (headerImageView != null) {
            headerImageView.setImageResource(imageResourceID);
        }
        headerImageId = imageResourceID;
    }

    /**
     * Force mode hides the close icon and colours the title red. Normal mode shows the icon and
     * uses black. Before creation the views are null, so only the flag is kept until onCreate
     * applies it.
     */
    public void setForceUpdateStyle(boolean force) {
        this.force = force;
        if (force) {
            if (imageViewCancel != null) {
                imageViewCancel.setVisibility(View.GONE);
            }

            if (titleTextView != null) {
                titleTextView.setTextColor(context.getResources().getColor(R.color.new_red));
            }
        } else {
            if (imageViewCancel != null) {
                imageViewCancel.setVisibility(View.VISIBLE);
            }

            if (titleTextView != null) {
                titleTextView.setTextColor(Color.BLACK);
            }
        }
    }
}
