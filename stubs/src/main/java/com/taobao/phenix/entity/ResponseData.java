/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.entity;

public class ResponseData {
    public ResponseData(byte[] data, int offset, int length) {
    }
}
