/*
 * Inherits all behavior from the AndroidX FileProvider without changes.
 */
package com.taobao.quatavio.service;

import androidx.core.content.FileProvider;

public class PicFileProvider extends FileProvider {
}
