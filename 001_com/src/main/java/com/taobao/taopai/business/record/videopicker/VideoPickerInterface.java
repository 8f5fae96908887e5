package com.taobao.taopai.business.record.videopicker;

/**
 * What the picker grid tells its page: a tap on a video, or a video checked or unchecked.
 */
public interface VideoPickerInterface {

    void checked(int position, boolean selected);

    void itemclicked(int position);
}
