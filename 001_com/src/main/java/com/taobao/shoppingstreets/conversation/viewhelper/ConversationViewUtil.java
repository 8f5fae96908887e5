/*
 * Splits taps on the push banner text into two actions by where the finger went down. A 40dp strip
 * at the left edge counts as the close icon and anything else as the open action. The touch
 * listener stores the hit result in the view's tag and returns false so the click still fires. The
 * click listener then reads that tag.
 */
package com.taobao.shoppingstreets.conversation.viewhelper;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.utils.UIUtils;

@SuppressLint("ClickableViewAccessibility")
public class ConversationViewUtil {

    /**
     * 推送开启提示条 交互点击
     *
     * @param textView1              提示条文本，左侧图标区域为关闭按钮
     * @param textView1ClickListener 关闭按钮的Clicklistener
     * @param open_push_message      开启推送Clicklistener
     */
    public static void setPushTipsListener(TextView textView1, final View.OnClickListener textView1ClickListener, final View.OnClickListener open_push_message) {
        // 按下监听 Listener
        textView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The hit box runs 40dp from the left and covers the full height; for example,
                    // a touch at x=30dp is a close tap and one at x=50dp is not.
                    int dip2px_15 = UIUtils.dip2px(v.getContext(), 40);
                    Rect rect = new Rect(0, 0, dip2px_15, v.getHeight());
                    v.setTag(rect.contains((int) event.getX(), (int) event.getY()));
                }
                // Returning false lets normal click handling run after the tag is set.
                return false;
            }
        });
        // 点击监听 Listener
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener for the chosen branch makes that tap do nothing.
                if (tag2Boolean(v.getTag())) {
                    // close tips
                    if (textView1ClickListener != null) {
                        textView1ClickListener.onClick(v);
                    }
                } else {
                    if (open_push_message != null) {
                        open_push_message.onClick(v);
                    }
                }
            }
        });
    }

    /**
     * A missing tag or one that is not a Boolean counts as false, which sends the tap to the open
     * action.
     */
    private static boolean tag2Boolean(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        return false;
    }
}
