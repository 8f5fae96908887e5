/*
 * Frame layout that zeroes the top system-window inset on API 19 and above before the default
 * handling. As a result, no padding is added for the status bar while the other insets still
 * apply. The method is final, so subclasses keep this behaviour.
 */
package com.taobao.quatavio.astore.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MJOrderRootView extends FrameLayout{
    public MJOrderRootView(@NonNull Context context) {
        super(context);
    }

    public MJOrderRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MJOrderRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {  //设计对fitsSystemWindows属性做处理
        if (Build.VERSION.SDK_INT >= 19) {  //4.4及以上忽略顶部 inset
            // Changes the caller's Rect in place.
            insets.top = 0;
        }
        return super.fitSystemWindows(insets);
    }
}
