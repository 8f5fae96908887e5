/* Stand-in for the image editor's views (com.taobao.taopai.business.image.edit.view.feature): a tap on the image, where a tag may go. See README. */
package com.taobao.taopai.business.image.edit.view.feature;

/**
 * Told of a tap on the image while no drawing mode is on; x and y are relative to the image.
 */
public interface ClickForLabelCallback {
    void onClick(int x, int y);
}
