/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A caption: text, font and colour, placed by its left, top, right and bottom edges.
 */
public interface TextTrack extends Track {

    String getText();

    void setText(String text);

    float getFontSize();

    void setFontSize(float fontSize);

    int getTextColor();

    void setTextColor(int color);

    String getTypeface();

    /** @param typefaceStyle the face by style (Typeface.NORMAL, BOLD...) */
    void setTypeface(int typefaceStyle);

    float getLeftValue();

    float getTopValue();

    float getRightValue();

    float getBottomValue();

    /** @param unit the value's unit (2: a share of the canvas) */
    void setLeft(float left, int unit);

    void setTop(float top, int unit);

    void setRight(float right, int unit);

    void setBottom(float bottom, int unit);
}
