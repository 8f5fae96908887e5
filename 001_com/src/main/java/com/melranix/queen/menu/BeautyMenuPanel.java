package com.melranix.queen.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.melranix.queen.param.QueenParamBasicHolder;
import com.melranix.queen.param.QueenParamProHolder;

/**
 * The menu panel for the full (pro) engine. This build maps only the basic beauty values onto that
 * engine ({@link QueenParamProHolder#applyBeautyParams}), so the panel offers the basic panel's
 * tabs; it makes the basic panel write into the pro engine's parameters, so what the user sets is
 * what the engine is given.
 */
public class BeautyMenuPanel extends BeautyBasicPanel {

    public BeautyMenuPanel(Context context) {
        super(shareProParams(context));
    }

    public BeautyMenuPanel(Context context, AttributeSet attrs) {
        super(shareProParams(context), attrs);
    }

    public BeautyMenuPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(shareProParams(context), attrs, defStyleAttr);
    }

    /** Points the basic holder at the pro engine's parameters before the panel reads them. */
    private static Context shareProParams(Context context) {
        QueenParamBasicHolder.setInstance(QueenParamProHolder.getInstance());
        return context;
    }
}
