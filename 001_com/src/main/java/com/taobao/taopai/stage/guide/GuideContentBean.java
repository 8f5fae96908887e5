/*
 * One guide message parsed from JSON by GuideShow. It holds a clear flag, or text with font
 * settings, or an image with scales, plus position fractions as strings and a display time in
 * milliseconds.
 */
package com.taobao.taopai.stage.guide;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GuideContentBean implements Serializable {
    public boolean clear;
    public String textContent;
    public String imagePath;
    public String fontColor;
    public int fontSize;
    public String fontStyle;
    public String showPositionX;
    public String showPositionY;
    public String imageScale;
    public String imageScaleScreen;
    public int stayTime;
}
