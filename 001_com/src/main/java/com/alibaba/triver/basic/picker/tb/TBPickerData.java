package com.alibaba.triver.basic.picker.tb;

/** One item of a picker column: the text it shows. */
public class TBPickerData {
    public String text;
}
