/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.entity;

public class ResponseData {
    public ResponseData(byte[] a0, int a1, int a2) {
    }
}
