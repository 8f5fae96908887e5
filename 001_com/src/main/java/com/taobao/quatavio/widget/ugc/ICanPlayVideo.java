/*
 * Asks an implementer whether it can play video, as a boolean.
 */
package com.taobao.quatavio.widget.ugc;

public interface ICanPlayVideo {

    public boolean canPlayVideo();
}
