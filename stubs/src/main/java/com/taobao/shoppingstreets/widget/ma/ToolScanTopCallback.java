/* Stand-in for the scan page's top-view contract (com.taobao.shoppingstreets.widget.ma), which the first commit does not hold: written from the scan pages that implement it. */
package com.taobao.shoppingstreets.widget.ma;

/** What the scan top view asks of its page: camera zoom and the torch state. */
public interface ToolScanTopCallback {
    void setZoom(int zoom);

    void startContinueZoom(int zoom);

    void revertZoom();

    boolean isTorchOn();
}
