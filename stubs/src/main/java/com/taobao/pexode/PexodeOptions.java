/* Stand-in for the Pexode image decoder (com.taobao.pexode.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.pexode;

public class PexodeOptions {
}
