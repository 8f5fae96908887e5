/*
 * Renders a non-negative integer as a dot-matrix display of filled circles, 9 rows high, with as
 * many columns as fit the measured width. The first onDraw calls init, which derives the dot
 * radius, the column count and centring borders from the measured size once; later draws reuse
 * them. On each draw, drawText turns the number's digits into per-column bitmasks in mBulbArray
 * through setBulbForChar and setBulbsForColumn, then paints every column with drawColumn and
 * drawDot. setNumberText only stores the number, alignment and symbol flag and invalidates, so
 * changes appear on the next draw, and a negative number shows every dot dim.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.shoppingstreets.R;

/**
 * Emulates a dot-matrix LCD number display.
 *
 */
public class LcdNumberView extends View {

    /**
     * Default margin in pixels, used when the margin attribute is absent.
     */
    private final int CHAR_MARGIN = 4;
    /**
     * Blank columns kept between the text and the edge it is aligned to; drawText also uses it to
     * place the '>' symbol.
     */
    private final int TEXT_BORDER_HORIZONTAL = 2;
    private final int TEXT_BORDER_VERTICAL = 1;
    private final int VIEW_BORDER_VERTICAL = 5;
    private final int VIEW_BORDER_HORIZONTAL = 5;
    /**
     * ARGB colors: DIM_COLOR for unlit dots, LIT_COLOR for lit ones.
     */
    private final int DIM_COLOR = 0xFF3D3D3F;
    private final int LIT_COLOR = 0xFF95FF21;
    /**
     * Dot rows per column; only rows 1 to 7 can light, while drawColumn always draws rows 0 and 8
     * dim.
     */
    private final int DOTS_ROWS = 9;
    /**
     * Gap between neighbouring dots as a fraction of the radius, so dots repeat every 2.5 radii.
     */
    private final float DOTS_MARGIN_SCALE = 0.5f;

    private int mMargin;
    private int mNumber; // the text displayed
    private boolean mIsShowSymbol = false;
    private AlignmentType mAlignType = AlignmentType.ALIGN_RIGHT; // text align fashion

    /**
     * Set by the first onDraw so init runs only once; the geometry measured then is kept even if
     * the view is later resized.
     */
    private boolean mHasInitOnce = false;
    private int mTotalColumn;          // the max num of columns that can be set displayed
    /**
     * Write cursor into mBulbArray; setBulbForChar advances it past every column even when the
     * column no longer fits, so after encoding it holds the text's full width.
     */
    private int mCurColumn;            // the current column setting text displayed
    /**
     * One entry per display column; bit k (0 to 6) lights row k + 1, so bit 0 is the top row that
     * can light.
     */
    private char[] mBulbArray;         // saves status of all columns

    private int mBorderHorizontal;
    private int mBorderVertical;
    private int mWidth;               // the view's width
    private int mHeight;              // the view's height
    private Paint mPaint;
    /**
     * Dot radius in pixels; 0 when the view had no measured size at init, which leaves no columns
     * to draw.
     */
    private int mDotRadius;

    public LcdNumberView(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public LcdNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // Indices 0, 1 and 2 are read as the margin, the number and the symbol flag; the number
        // defaults to -1, which draws every dot dim. The other constructors read no attributes, so
        // there mNumber and mMargin stay 0.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.LcdNumberView);
        mMargin = a.getDimensionPixelSize(0, CHAR_MARGIN);
        mNumber = a.getInteger(1, -1);
        mIsShowSymbol = a.getBoolean(2, false);
        a.recycle();
    }

    public LcdNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
    }

    /** Ways to align the text within this view */
    public enum AlignmentType {
        ALIGN_LEFT,
        ALIGN_RIGHT
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!mHasInitOnce) {
            mHasInitOnce = true;
            init();
        }
        drawText(canvas, mNumber,mAlignType, mIsShowSymbol);
    }

    private void init() {

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // getDotRadius reads mBorderVertical, so the fixed 5-pixel borders must be set first;
        // updateBorder replaces both afterwards.
        mBorderHorizontal = VIEW_BORDER_HORIZONTAL;
        mBorderVertical = VIEW_BORDER_VERTICAL;
        // calculate dot radius and the number of columns that fit
        mDotRadius = getDotRadius();
        float horizontalValidWidth = mWidth - mBorderHorizontal * 2;
        // Each column takes 2r for the dot plus a 0.5r gap, and n columns need 2.5rn - 0.5r
        // pixels, hence n = (w + 0.5r) / 2.5r. For a 300x110 view: r = 4, w = 290, n = (290 + 2) /
        // 10 = 29.
        mTotalColumn = mDotRadius > 0 ? (int) ((horizontalValidWidth + (DOTS_MARGIN_SCALE * mDotRadius)) / (2.5f * mDotRadius)) : 0;
        mBulbArray = new char[mTotalColumn];

        updateBorder();
        // This keeps the alignment and symbol settings made before the first draw, and
        // invalidates for another draw.
        setNumberText(mNumber, mAlignType, mIsShowSymbol);
    }

    private void clearBulbArray(){
        if(mBulbArray == null){
            return;
        }
        for(int i = 0; i < mBulbArray.length; i++){
            mBulbArray[i] = (char) 0;
        }
    }

    private void updateBorder(){
        // Centres the dot grid: 9 rows take 18r plus 8 gaps of 0.5r. With height 110, width 300, r
        // = 4 and 29 columns: vertical (110 - 72 - 16) / 2 = 11, horizontal (300 - 232 - 56) / 2 =
        // 6.
        mBorderVertical = (int) (mHeight - 2 * DOTS_ROWS * mDotRadius - (DOTS_MARGIN_SCALE * mDotRadius) * (DOTS_ROWS - 1)) / 2;
        mBorderHorizontal = (int) (mWidth - 2 * mTotalColumn * mDotRadius - (DOTS_MARGIN_SCALE * mDotRadius) * (mTotalColumn - 1)) / 2;
    }

    private int getDotRadius(){
        // Returns 0 before the view has a size, so init then creates no columns.
        if(mHeight <= 0 || mWidth <= 0){
            return 0;
        }
        // 22 radii is the height of 9 dots (18r) plus 8 gaps (4r); e.g. (110 - 10) / 22 = 4.5,
        // truncated to 4.
        return (int) ((mHeight - 2 * mBorderVertical) / 22.0f);
    }

    private void drawDot(Canvas canvas, int row, int column, int colr){
        int x, y;

        // Centre of the dot: the border, one radius, then 2r plus 0.5r for each preceding row or
        // column, so row 0 is centred r below the border.
        y =(int) (mBorderVertical + (2 * row + 1) * mDotRadius + ((DOTS_MARGIN_SCALE * mDotRadius) * row));
        x = (int) (mBorderHorizontal + (2 * column + 1) * mDotRadius + ((DOTS_MARGIN_SCALE * mDotRadius) * column));

        mPaint.setColor(colr);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, mDotRadius, mPaint);
    }

    /** Sets the number value and the alignment to be used for displaying the text */
    public void setNumberText(int textNum, AlignmentType textAlign, boolean isShowSymbol) {

        mNumber = textNum;

        mIsShowSymbol = isShowSymbol;

        mAlignType = textAlign;

        // Only stores the values; layout and drawing of the text happen in drawText on the next
        // onDraw.
        invalidate();
    }

    /** Draws the number text */
    private void drawText(Canvas canvas, int text, AlignmentType textAlign, boolean isShowSymbol){

        String textNum = "" + text;

        // Resets the cursor and the bitmasks so columns of the previous number do not carry over.
        mCurColumn = 0;
        clearBulbArray();

        //小于0，则全暗
        if(text < 0){
            for(int i = 0; i < mTotalColumn; i++){
                drawColumn(canvas, i, (char)0);
            }
            return;
        }

        //计算出每一列数字的值到mBulbArray[]，总列数放到 mCurColumn
        for(int i = 0; i < textNum.length(); i++){
            // Digits are separated by a blank two-column gap; e.g. 10 encodes as 3 + 2 + 5 = 10
            // columns.
            if(i > 0){
                setBulbForChar(' ');
            }
            setBulbForChar(textNum.charAt(i));
        }

        // textColumns is the part that fits on the display, while mCurColumn keeps the full width.
        int textColumns = mCurColumn;
        if (textColumns >= mTotalColumn){
            textColumns = mTotalColumn;
        }

        //最大宽度是mTotalColume，如果空间不够，则省略
        if(mTotalColumn - mCurColumn < 9){
            // The symbol is dropped unless at least 9 columns remain beyond the text's full width.
            isShowSymbol = false;
        }

        int left;
        int right;
        //居左
        if(textAlign == AlignmentType.ALIGN_LEFT) {
            left = TEXT_BORDER_HORIZONTAL;
            // Left alignment starts the text at column 2; right is inclusive.
            right = textColumns + TEXT_BORDER_HORIZONTAL;
            //居右
        } else {
            // Right alignment ends the text two columns from the right edge and clamps left at 0
            // when the text fills the display; with 29 columns and 10 text columns, left is 17 and
            // right 27.
            left = mTotalColumn - textColumns - TEXT_BORDER_HORIZONTAL;
            if (left < 0) {
                left = 0;
            }
            right = mTotalColumn - TEXT_BORDER_HORIZONTAL;
        }

        // Columns outside left to right are drawn dim; inside, column i shows mBulbArray[i -
        // left]. Since right is inclusive, the column just past the text reads a cleared entry and
        // stays dim.
        for(int i = 0; i < mTotalColumn; i++){
            if(i < left || i > right) {
                drawColumn(canvas, i, (char)0);
            } else {
                if(i >= left && i <= right) {
                    drawColumn(canvas, i, mBulbArray[i - left]);
                }
            }
        }

        // The '>' symbol is drawn only when not right-aligned; it is encoded into mBulbArray from
        // index 0, overwriting the number's first columns, which were already drawn.
        if(isShowSymbol && textAlign != AlignmentType.ALIGN_RIGHT) {
            mCurColumn = 0;
            // With the cursor reset to 0, the returned running width is the arrow's own width, 3.
            int arrowWidth = setBulbForChar('>');

            // Skips the symbol when it would reach into the text plus its 2-column margin; e.g. 29
            // columns with the text ending at 12: 12 + 2 + 3 = 17, not over 29, so it is drawn.
            if (right + TEXT_BORDER_HORIZONTAL + arrowWidth > mTotalColumn){
                return;
            }

            // The arrow takes columns mTotalColumn - 5 to mTotalColumn - 3; the last two columns
            // are drawn dim.
            left = mTotalColumn - arrowWidth - TEXT_BORDER_HORIZONTAL;
            right = mTotalColumn - TEXT_BORDER_HORIZONTAL;

            for (int i = left; i < mTotalColumn; i++) {
                if (i >= right) {
                    drawColumn(canvas, i, (char) 0);
                } else {
                    drawColumn(canvas, i, mBulbArray[i - left]);
                }
            }
        }
    }

    /**
     * Writes the columns of one glyph at mCurColumn and advances it: digits take 5 columns except
     * '1' with 3, a space 2, '>' 3. Returns mCurColumn afterwards, the running width rather than
     * the glyph's own, and 0 for any other character.
     */
    private int setBulbForChar(char ch){

        int charValidColumns = 0;

        if(ch >= '0' && ch <= '9' || ch == ' ' || ch == '>'){
            // Each makeByte call lists rows 1 to 7 of one column from top to bottom.
            switch(ch) {
                case '0':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,1,1,1,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,0,1,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,1,0,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,1,1,1,0));
                    break;

                case '1':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,0,0,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,1,1,1,1,1,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,0,0,0,0,0,1));
                    break;

                case '2':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,0,0,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,0,0,1,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,0,1,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,0,0,0,1));
                    break;

                case '3':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,0,0,0,1,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,0,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,0,1,1,0));
                    break;

                case '4':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,0,0,1,1,0,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,0,1,0,1,0,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,0,0,1,0,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,1,1,1,1,1,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,0,0,0,1,0,0));
                    break;

                case '5':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,1,1,0,0,1,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,1,0,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,1,0,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,1,0,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,1,1,0));
                    break;

                case '6':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,1,1,1,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,0,0,1,1,0));
                    break;

                case '7':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,0,0,1,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,0,1,0,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,1,0,0,0,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,1,0,0,0,0,0));
                    break;

                case '8':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,0,1,1,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,0,1,1,0));
                    break;

                case '9':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,0,0,1,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1,0,0,1,0,0,1));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,1,1,1,1,0));
                    break;

                case ' ':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, (char)0);
                    setBulbsForColumn(mCurColumn++, mTotalColumn, (char)0);
                    break;

                case '>':
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,1,0,0,0,1,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,0,1,0,1,0,0));
                    setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0,0,0,1,0,0,0));
                    break;

                default:
                    break;
            }
            charValidColumns = mCurColumn;
        }
        return charValidColumns;
    }

    private void setBulbsForColumn(int column, int totalColumns, char bitsValue){

        // Columns past the display are dropped without error while the caller's cursor still
        // advances, so text that is too long loses its rightmost columns.
        if(column >= totalColumns){
            return;
        }
        if(column > mBulbArray.length - 1){
            return;
        }
        mBulbArray[column] = bitsValue;
    }

    private void drawColumn(Canvas canvas, int column, char bitsValue){

        // Row i in 1 to 7 is lit when bit i - 1 of bitsValue is set; e.g. 65 (bits 0 and 6) lights
        // rows 1 and 7.
        drawDot(canvas, 0, column, DIM_COLOR);
        for ( int i = 1; i < 8; i++) {
            drawDot(canvas, i, column, ((1 << (i - 1) & bitsValue) > 0) ? LIT_COLOR : DIM_COLOR);
        }
        drawDot(canvas, 8, column, DIM_COLOR);
    }

    private char makeByte(int a,int b,int c,int d,int e,int f,int g){

        // a becomes bit 0 and g bit 6, so the arguments read top to bottom;
        // makeByte(0,1,0,0,0,0,1) = 2 + 64 = 66.
        return (char) ((a << 0) | (b << 1) | (c << 2) | (d << 3) | (e << 4) | (f << 5) | (g << 6) );
    }
}
