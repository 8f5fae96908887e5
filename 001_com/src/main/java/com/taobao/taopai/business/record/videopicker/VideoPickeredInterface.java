package com.taobao.taopai.business.record.videopicker;

/**
 * What the strip of picked videos tells its page: a video removed, or one dragged to another place.
 */
public interface VideoPickeredInterface {

    void delete(int pos);

    void moved(int startPos, int endPos);
}
