/*
 * Lays out one TextView inside a RelativeLayout and lets Tangram cell properties set its
 * alignment, boldness, text, size and colour. postBindView may record a ratio from the cell, and
 * onMeasure then derives the view's height as the measured width divided by that ratio, unless the
 * parent has already fixed the height exactly.
 */
package com.taobao.quatavio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;

public class SimpleTxtView extends RelativeLayout {

    private static final String TAG = SimpleTxtView.class.getSimpleName();

    private static final String ALIGNMENT = "alignment";
    private static final String ALIGNMENT_CENTER = "center";
    private static final String ALIGNMENT_LEFT = "left";
    private static final String ALIGNMENT_RIGHT = "right";
    private static final String BOLD = "bold";
    private static final String FONT_SIZE = "fontSize";
    private static final String COLS = "cols";

    private TextView textView;
    /**
     * NaN means no ratio is set, which leaves measuring to RelativeLayout unchanged.
     */
    private float ratio = Float.NaN;

    public SimpleTxtView(Context context) {
        super(context);
        init();
    }

    public SimpleTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Log.d(TAG, "initial");

        inflate(getContext(), R.layout.tangram_simple_txt_rl, this);
        textView = (TextView) this.findViewById(R.id.title);
    }

    @CellRender(key = ALIGNMENT)
    public void setAlignment(String alignment) {
        Log.d(TAG, "set alignment: " + alignment);

        // Rules are only added, never removed, so binding a different alignment later keeps the
        // earlier rule as well. A null alignment throws at equalsIgnoreCase.
        RelativeLayout.LayoutParams lp = (LayoutParams) textView.getLayoutParams();
        if (alignment.equalsIgnoreCase(ALIGNMENT_CENTER)) {
            lp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (alignment.equalsIgnoreCase(ALIGNMENT_LEFT)) {
            lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if (alignment.equalsIgnoreCase(ALIGNMENT_RIGHT)) {
            lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            return;
        }
        textView.setLayoutParams(lp);
    }

    @CellRender(key = BOLD)
    public void setBold(int bold) {
        Log.d(TAG, "set bold: " + bold);

        Paint paint = textView.getPaint();
        // Any nonzero value turns on fake bold, which thickens the drawn strokes instead of
        // switching the typeface.
        if (bold != 0) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    @CellRender(key = "title")
    public void setTitle(String title) {
        Log.d(TAG, "set title: " + title);

        textView.setText(title);
    }

    @CellRender(key = FONT_SIZE)
    public void setFontSize(float fontSize) {
        Log.d(TAG, "set font size: " + fontSize);

        // setTextSize(float) treats the value as sp.
        textView.setTextSize(fontSize);
    }

    @CellRender(key = COLS)
    public void setCols(String color) {
        Log.d(TAG, "set text color: " + color);

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // missing '#'.
        textView.setTextColor(Color.parseColor(color));
    }

    @CellRender
    public void postBindView(BaseCell cell) {
        if (cell.u != null) {
            // The F value of cell.u becomes the ratio used in onMeasure.
            this.ratio = cell.u.F;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!Float.isNaN(this.ratio)) {
            // Despite its name, this variable holds the height mode, not a size.
            int height = MeasureSpec.getMode(heightMeasureSpec);
            int specSize = MeasureSpec.getSize(heightMeasureSpec);
            if (height != MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int value;
                if (height == MeasureSpec.AT_MOST) {
                    // Example: width 750 with ratio 2.5 gives 300.5, and the added 0.5 rounds this
                    // to 300. Under AT_MOST the result is capped at the spec size.
                    value = (int) ((width / this.ratio) + 0.5f);
                    value = Math.min(specSize, value);
                } else {
                    value = (int) ((width / this.ratio) + 0.5f);
                }
                // A result of zero or below keeps the original spec.
                if (value > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(value, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
