/* Stand-in for the video SDK's text editing model (com.taobao.taopai.business.edit.font.model): one text of the video and its box on screen. See README. */
package com.taobao.taopai.business.edit.font.model;

import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.tixel.dom.v1.TextTrack;

/** A text of the video (its track) and the box that shows and moves it on the video. */
public class FontViewModel {
    public TextTrack fontModel;
    public TPSingleTouchView touchView;
}
